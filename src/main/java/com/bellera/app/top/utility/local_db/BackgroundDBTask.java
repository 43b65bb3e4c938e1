package com.bellera.app.top.utility.local_db;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a new thread, so database work and DNS look-ups stay off the main
 * thread, then hands its result to onPostExecute on the main thread.
 */
public abstract class BackgroundDBTask {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The activity is not kept; onPostExecute runs even when it has finished.
     */
    public BackgroundDBTask(Activity activity) {
    }

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    public void execute() {
        new Thread(() -> {
            final Object result = doInBackground();
            mainHandler.post(() -> onPostExecute(result));
        }).start();
    }
}
