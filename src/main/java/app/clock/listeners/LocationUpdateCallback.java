package app.clock.listeners;

import com.pelteria.app.hugelockscreenclock.LockActivity;

/**
 * LockActivity's twin of LocationUpdateCallback2, whose handling it shares; like it, it keeps no
 * reference to the activity.
 */
public class LocationUpdateCallback extends LocationUpdateCallback2 {
    public LocationUpdateCallback(LockActivity lockActivity) {
        super(null);
    }
}
