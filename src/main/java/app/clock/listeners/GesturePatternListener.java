/*
 * Pattern callback used for unlocking. A completed pattern is serialized with the lock view held
 * by the shared GestureSetup and compared with the string saved under "gesture". On a match the
 * activity and its task affinity are finished and the dialog is dismissed. On a mismatch the
 * layout shakes and the lock view is reset for another try.
 */
package app.clock.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.andrognito.patternlockview.PatternLockView;
import patternlock.callback.PatternListener;
import patternlock.util.PatternSerializer;
import com.pelteria.app.hugelockscreenclock.R;

import java.util.List;

public class GesturePatternListener implements PatternListener {
    public final GestureSetup gestureSetup;
    public final Activity activity;
    public final Dialog dialog;
    public final RelativeLayout layout;

    public GesturePatternListener(GestureSetup setup, Activity a, Dialog d, RelativeLayout l) {
        this.gestureSetup = setup;
        this.activity = a;
        this.dialog = d;
        this.layout = l;
    }

    /**
     * onPatternCleared, onPatternCellAdded and onPatternStart do nothing here. Only onPatternDetected acts.
     */
    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<PatternLockView.Dot> p) {
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternDetected(List<PatternLockView.Dot> p) {
        // gestureSetup.lockView and gestureSetup.prefs are only assigned in setupGesture, so that
        // method must have run before a pattern reaches this callback.
        String patternString = PatternSerializer.toPatternString(this.gestureSetup.lockView, p);
        System.out.println("onComplete");
        if (patternString.equals(this.gestureSetup.prefs.getString("gesture", ""))) {
            // finishAffinity also finishes the activities below this one in the same task. The
            // dialog is dismissed after both finish calls.
            this.activity.finish();
            this.activity.finishAffinity();
            this.dialog.dismiss();
        } else {
            // A wrong pattern leaves the activity open and only plays the vibration animation on
            // the layout.
            this.layout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.vibration));
            this.gestureSetup.lockView.k();
        }
    }
}
