/*
 * Runs the two-entry setup of an unlock pattern on the pattern lock overlay. setupGesture shows
 * the overlay and registers an anonymous listener, which keeps its progress in the repeating and
 * firstPattern fields. On the first entry the listener records the pattern and asks for it again.
 * On the second entry it either saves the pattern and selects pattern as the security method, or
 * starts over. GesturePatternListener later compares against the saved value through this object's
 * prefs and lockView.
 */
package app.clock.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import patternlock.callback.PatternListener;
import patternlock.util.PatternSerializer;
import com.pelteria.app.hugelockscreenclock.R;

import java.util.List;

public class GestureSetup {
    /**
     * Summary titles indexed by security method value: 0 PIN, 1 pattern, 2 disabled. These match
     * the securityMethod values written by PinEntryListener (0) and below (1).
     */
    public static final int[] titleIds = {R.string.PIN, R.string.Pattern, R.string.disabled};
    public SharedPreferences prefs;
    public TextView label;
    /**
     * True while the first entry is awaited and false while the confirmation is awaited.
     */
    public boolean repeating;
    /**
     * The pattern string from the first entry, held until the second entry is compared with it.
     */
    public String firstPattern;
    public PatternLockView lockView;
    public PatternListener patternListener;

    /**
     * Shows the setup overlay with a fade-in and resets the prompt and the state to first-entry
     * mode before the listener is attached.
     */
    public void setupGesture(Activity activity, RelativeLayout layout, TextView titleView) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
        RelativeLayout outside = activity.findViewById(R.id.outsideGesture);
        outside.setOnClickListener(null);
        outside.setVisibility(View.VISIBLE);
        this.label = activity.findViewById(R.id.Gesture);
        this.label.setText(activity.getResources().getString(R.string.setNewPattern));
        this.repeating = true;
        this.lockView = activity.findViewById(R.id.pattern_lock_view);
        this.lockView.setTactileFeedbackEnabled(false);
        this.lockView.k();
        // The anonymous listener uses the captured activity, layout and titleView parameters along
        // with this object's fields.
        this.patternListener = new PatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<PatternLockView.Dot> p) {
            }

            @Override
            public void onPatternDetected(List<PatternLockView.Dot> pattern) {
                // The pattern is serialized with the same lock view that GesturePatternListener
                // uses, so the saved string and the later unlock string are produced alike.
                String patternString = PatternSerializer.toPatternString(GestureSetup.this.lockView, pattern);
                StringBuilder sb = new StringBuilder();
                sb.append("qui dentro, ripetiGesture = ");
                sb.append(repeating);
                System.out.println(sb.toString());
                // The first entry records the pattern, the second one must match it
                if (GestureSetup.this.repeating) {
                    GestureSetup.this.firstPattern = patternString;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("fatta la prima");
                    System.out.println(sb2.toString());
                    GestureSetup.this.repeating = false;
                    // After the first entry the prompt asks for the pattern again and the view is
                    // reset for the confirmation.
                    GestureSetup.this.label.setText(activity.getResources().getString(R.string.repeatPattern));
                    GestureSetup.this.lockView.k();
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("fatta la seconda");
                    System.out.println(sb3.toString());
                    // A matching confirmation fades the overlay out and sets the summary to
                    // titleIds[1]. It then saves the pattern under "gesture", sets securityMethod
                    // to 1 and detaches this listener.
                    if (patternString.equals(GestureSetup.this.firstPattern)) {
                        layout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
                        layout.setVisibility(View.GONE);
                        titleView.setText(GestureSetup.titleIds[1]);
                        GestureSetup.this.prefs.edit().putString("gesture", patternString).apply();
                        PrefWriter.saveInt(GestureSetup.this.prefs, "securityMethod", 1);
                        PatternLockView view = GestureSetup.this.lockView;
                        PatternListener listener = GestureSetup.this.patternListener;
                        // This removes the listener instance that setupGesture added through
                        // lockView.r, so later patterns drawn on the view no longer reach this
                        // setup code.
                        view.r.remove(listener);
                    } else {
                        // A mismatch shakes the layout and shows the first-entry prompt again.
                        layout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.vibration));
                        GestureSetup.this.label.setText(activity.getResources().getString(R.string.setNewPattern));
                    }
                    // Both outcomes reset the view, clear firstPattern and return to first-entry
                    // mode, so a failed confirmation means drawing both entries again.
                    GestureSetup.this.lockView.k();
                    GestureSetup.this.firstPattern = "";
                    GestureSetup.this.repeating = true;
                }
            }
        };
        // The listener is registered only after it has been fully built.
        this.lockView.r.add(this.patternListener);
    }
}
