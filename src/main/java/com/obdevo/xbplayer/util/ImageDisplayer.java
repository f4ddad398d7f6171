package com.obdevo.xbplayer.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows an image by Universal Image Loader; a plain path becomes a file:// URI.
 */
public class ImageDisplayer {

    public static void display(String uri, ImageView imageView, DisplayImageOptions options) {
        display(uri, imageView, options, null);
    }

    public static void display(String uri, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener) {
        if (uri != null && uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }
}
