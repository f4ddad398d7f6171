package com.obdevo.xbplayer.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.obdevo.pushsdk.tv.PushInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV's remote for the tests: opens screens as the system does (window focused) and
 * presses keys through the window's input queue, as the device delivers them.
 */
class TvRemote {
    /**
     * Kept so that closeAll can end every screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    TvRemote() {
        // Each test has a new Application in the same class loader; the push SDK keeps the first.
        PushInitializer.appContext = RuntimeEnvironment.getApplication();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // Window focus is given as the system gives it; without it, keys and focus would not
        // behave as on the device.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        opened.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Throws for an activity that was not opened through this remote.
     */
    ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalArgumentException();
    }

    /** Pauses and ends every screen opened, so none stays on the event bus for later tests. */
    void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    static void press(Activity activity, int... keys) {
        press(activity.getWindow().getDecorView(), keys);
    }

    /** Presses keys in the window of the view; as on the device, a window shown on top gets the keys. */
    static void press(View window, int... keys) {
        // Keys go in at the view root of the view's own window, so a dialog receives the keys of
        // its window.
        ViewRootImpl root = window.getRootView().getViewRootImpl();
        if (!window.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        for (int key : keys) {
            // Down and up share one timestamp, so each key is a short press.
            long t = SystemClock.uptimeMillis();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Marked as coming from a D-pad, as from a remote.
                root.dispatchInputEvent(new KeyEvent(t, t, action, key, 0, 0,
                        KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            }
            // Idles after each key, so focus moves and clicks finish before the next key.
            idle();
        }
    }

    static View focus(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
