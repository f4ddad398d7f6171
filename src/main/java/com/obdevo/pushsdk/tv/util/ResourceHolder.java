/*
 * Pairs an AssetManager with the Resources built over it. Only the Resources is exposed, while the
 * assets reference is kept alongside it.
 */
package com.obdevo.pushsdk.tv.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class ResourceHolder {

    private AssetManager assets;
    private Resources resources;

    public ResourceHolder(AssetManager assets, Resources resources) {
        this.assets = assets;
        this.resources = resources;
    }

    public Resources getResources() {
        return this.resources;
    }
}
