/*
 * Serializable wrapper holding a list of data items in its public data field, also returned by
 * getData.
 */
package com.obdevo.xbplayer.business.player;

import com.xiaobai.protocol.NotConfusedField;

import java.io.Serializable;
import java.util.List;

public class PagedResponse<T> implements NotConfusedField, Serializable {

    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
