/*
 * Subclass used by the lock screen. It adds no behaviour, so every result goes through the
 * parent's onLocationResult.
 */
package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.LockActivity;

/**
 * LockActivity's twin of LocationUpdateCallback, whose handling it shares; like it, it keeps no
 * reference to the activity.
 */
public class LockLocationUpdateCallback extends LocationUpdateCallback {
    public LockLocationUpdateCallback(LockActivity lockActivity) {
        super(null);
    }
}
