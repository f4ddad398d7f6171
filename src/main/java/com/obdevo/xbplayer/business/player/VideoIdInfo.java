/*
 * Serializable holder of three strings, videoid, ip and ep, read back through getVideoId, getHost
 * and getEpisode.
 */
package com.obdevo.xbplayer.business.player;

import com.xiaobai.protocol.NotConfusedField;

import java.io.Serializable;

public class VideoIdInfo implements NotConfusedField, Serializable {

    public String videoid;

    public String ip;

    public String ep;

    public String getVideoId() {
        return videoid;
    }

    public String getHost() {
        return ip;
    }

    public String getEpisode() {
        return ep;
    }

}
