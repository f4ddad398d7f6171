package com.obdevo.player.widget;

import android.view.SurfaceHolder;

import com.obdevo.player.SurfaceListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the latest surface state and forwards SurfaceHolder callbacks to listeners. The view is
 * held weakly, so displays may carry null once it is collected.
 */
final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    private WeakReference<VideoView> videoView;
    private SurfaceHolder holder;
    private boolean sizeChanged;
    private int format;
    private int width;
    private int height;
    private Map<SurfaceListener, Object> listeners;

    public SurfaceHolderCallback(VideoView videoView) {
        // A concurrent map lets listeners be added or removed while callbacks iterate. Each
        // listener registers only once.
        listeners = new ConcurrentHashMap<>();
        this.videoView = new WeakReference<>(videoView);
    }

    public void addListener(SurfaceListener listener) {
        listeners.put(listener, listener);
        SurfaceDisplay surface = null;
        // A late listener has the current state replayed: available if a surface exists, then
        // changed if a size was reported.
        if (holder != null) {
            if (surface == null) surface = new SurfaceDisplay(videoView.get(), holder);
            listener.onSurfaceAvailable(surface, width, height);
        }
        if (sizeChanged) {
            if (surface == null) surface = new SurfaceDisplay(videoView.get(), holder);
            listener.onSurfaceChanged(surface, format, width, height);
        }
    }

    public void removeListener(SurfaceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        // A new surface has no size until surfaceChanged arrives.
        this.sizeChanged = false;
        this.format = 0;
        this.width = 0;
        this.height = 0;

        SurfaceDisplay surface = new SurfaceDisplay(videoView.get(), this.holder);
        for (SurfaceListener listener : listeners.keySet()) {
            listener.onSurfaceAvailable(surface, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // State is cleared before notifying, so addListener afterwards replays nothing.
        this.holder = null;
        this.sizeChanged = false;
        this.format = 0;
        this.width = 0;
        this.height = 0;

        // The holder is already null, so the destroyed notice carries a display without a holder.
        SurfaceDisplay surface = new SurfaceDisplay(videoView.get(), this.holder);
        for (SurfaceListener listener : listeners.keySet()) {
            listener.onSurfaceDestroyed(surface);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        this.sizeChanged = true;
        this.format = format;
        this.width = width;
        this.height = height;

        SurfaceDisplay surface = new SurfaceDisplay(videoView.get(), this.holder);
        for (SurfaceListener listener : listeners.keySet()) {
            listener.onSurfaceChanged(surface, format, width, height);
        }
    }
}
