package com.obdevo.xbplayer.view;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The resources of a TV: Android TV sets config_defaultInTouchMode to false (a TV has no touch
 * screen), where Robolectric's framework says true. So focus asked for in onCreate is taken, as
 * on the device.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {
    /**
     * The Resources object this shadow stands in for.
     */
    @RealObject
    Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        // config_defaultInTouchMode reads false. Every other id goes to the real method.
        return id != com.android.internal.R.bool.config_defaultInTouchMode
                && reflector(Real.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        boolean getBoolean(int id);
    }
}
