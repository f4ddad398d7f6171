package com.obdevo.xbplayer.view;

import android.os.AsyncTask;

/**
 * Splash work: starts loading the start-up data, keeps the splash up for its minimum time, then
 * opens the main screen once.
 */
class SplashTask extends AsyncTask<Void, Void, Void> {

    final StartupActivity activity;
    final long startTime;

    SplashTask(StartupActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the background thread, so loading and the wait block it rather than the UI.
        activity.loadStartupData();
        activity.waitForMinimumSplash(startTime);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread; launchHandled lets the main screen open at most once.
        if (!activity.launchHandled) {
            activity.launchHandled = true;
            activity.openMainActivity();
        }
    }
}
