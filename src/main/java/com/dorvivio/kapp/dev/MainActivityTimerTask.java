/*
 * Forwards each Timer tick to MainActivity.onTimerTick, which runs on the Timer's own thread, not
 * the main thread.
 */
package com.dorvivio.kapp.dev;

import java.util.TimerTask;

final class MainActivityTimerTask extends TimerTask {
    final MainActivity activity;

    MainActivityTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.onTimerTick();
    }
}
