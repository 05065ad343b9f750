/*
 * Static hook for leaving the main clock. When no clock thread has been started the field is null
 * and nothing is done.
 */
package com.pelteria.app.hugelockscreenclock;

/**
 * Called when the user leaves the clock with back: stops the static clock thread at once, so no
 * tick is posted to the finishing activity.
 */
public final class ExitHelper {
    public static void exit() {
        if (MainActivity.clockThread != null) {
            MainActivity.clockThread.interrupt();
        }
    }
}
