/*
 * Turns a drag on the lock screen into a blur, then an unlock step. ACTION_DOWN shows the blur
 * view, clears swipeDistance, hides any PIN or pattern layout left from an earlier drag, and
 * records the start point. ACTION_MOVE sets swipeDistance to the straight-line distance from that
 * point divided by 25 and uses it as the blur radius. ACTION_UP opens the step chosen by
 * "securityMethod" when swipeDistance is at least 24, and otherwise undoes the blur. The UP and
 * MOVE paths both end with postClockUpdate, and all gesture state lives in fields of LockActivity.
 */
package app.clock.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.pelteria.app.hugelockscreenclock.LockActivity;
import com.pelteria.app.hugelockscreenclock.R;

/**
 * Swipe-to-unlock handler. For "securityMethod", 0 pairs pinLock with pinLayout, 1 pairs
 * gestureSetup with gestureLayout, and 2 (the default) unlocks with no check.
 */
public final class LockTouchListener implements View.OnTouchListener {
    public final LockActivity lockActivity;
    /**
     * Shown for PIN entry after a long enough drag. It is hidden again on the next touch or after
     * a short drag.
     */
    public final RelativeLayout pinLayout;
    /**
     * Plays the same role as pinLayout, for pattern entry.
     */
    public final RelativeLayout gestureLayout;

    public @Override boolean onTouch(View v, MotionEvent event) {
        // Cancel and other actions change nothing but are still consumed.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lockActivity.blurView.setVisibility(View.VISIBLE);
                // Cleared so that a tap with no movement counts as a short drag at ACTION_UP.
                lockActivity.swipeDistance = 0.0F;
                SharedPreferences prefs = lockActivity.prefs;
                if (prefs.getInt("securityMethod", 2) == 0) {
                    PinLock pinLock = lockActivity.pinLock;
                    pinLock.hide(pinLayout);
                } else {
                    prefs = lockActivity.prefs;
                    if (prefs.getInt("securityMethod", 2) == 1) {
                        gestureLayout.setVisibility(View.GONE);
                    }
                }

                // Every ACTION_MOVE measures its distance from this point.
                lockActivity.touchStartX = event.getX();
                lockActivity.touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // swipeDistance holds the value from the last move, not from where the finger
                // lifts. At 25 pixels per unit, 24 units is 600 pixels; a move 300 right and 400
                // down gives 500 / 25 = 20 and is treated as short.
                if (lockActivity.swipeDistance >= 24.0F) {
                    // Sets the radius just under 25, the bound that ACTION_MOVE's radius stays
                    // below.
                    lockActivity.blurView.setBlurRadius(24.9999F);
                    int mode = lockActivity.prefs.getInt("securityMethod", 2);
                    // A mode other than 0, 1 or 2 matches no case, so the blur stays raised and no
                    // unlock step opens.
                    switch (mode) {
                        case 0: {
                            PinLock pinLock = lockActivity.pinLock;
                            Dialog lockDialog = lockActivity.lockDialog;
                            pinLayout.setVisibility(View.VISIBLE);
                            pinLayout.startAnimation(AnimationUtils.loadAnimation(lockActivity, R.anim.fade_in));
                            // Fills four slots with 10, a value that none of the keys 0..9 passes
                            // in.
                            pinLock.pinDigits = new int[]{10, 10, 10, 10};
                            pinLock.prefs = PreferenceManager.getDefaultSharedPreferences(lockActivity.getBaseContext());
                            // Loaded from "PIN1" to "PIN4", each defaulting to 0, so with nothing
                            // saved these are 0, 0, 0, 0.
                            pinLock.pinEntered = new int[]{pinLock.prefs.getInt("PIN1", 0), pinLock.prefs.getInt("PIN2", 0),
                                    pinLock.prefs.getInt("PIN3", 0), pinLock.prefs.getInt("PIN4", 0)};
                            pinLock.pinLabel = (TextView) lockDialog.findViewById(R.id.PIN);
                            pinLock.pinLabel.setText(lockActivity.getResources().getString(R.string.PIN));
                            TextView[] keys = {(TextView) lockDialog.findViewById(R.id.key0),
                                    (TextView) lockDialog.findViewById(R.id.key1), (TextView) lockDialog.findViewById(R.id.key2),
                                    (TextView) lockDialog.findViewById(R.id.key3), (TextView) lockDialog.findViewById(R.id.key4),
                                    (TextView) lockDialog.findViewById(R.id.key5), (TextView) lockDialog.findViewById(R.id.key6),
                                    (TextView) lockDialog.findViewById(R.id.key7), (TextView) lockDialog.findViewById(R.id.key8),
                                    (TextView) lockDialog.findViewById(R.id.key9)};
                            ImageView keyBack = (ImageView) lockDialog.findViewById(R.id.keyBack);
                            // The backspace key starts unclickable and gray. PinDigitListener and
                            // PinBackspaceListener both receive keyBack.
                            keyBack.setClickable(false);
                            keyBack.setFocusable(false);
                            keyBack.setColorFilter(lockActivity.getColor(R.color.gray));
                            ImageView[] circles = {(ImageView) lockDialog.findViewById(R.id.circle0),
                                    (ImageView) lockDialog.findViewById(R.id.circle1),
                                    (ImageView) lockDialog.findViewById(R.id.circle2),
                                    (ImageView) lockDialog.findViewById(R.id.circle3)};
                            // All four circles return to the empty drawable each time the PIN
                            // prompt opens.
                            for (int i = 0; i < 4; i++) {
                                circles[i].setImageDrawable(lockActivity.getDrawable(R.drawable.empty));
                            }
                            // keys is ordered key0..key9, so the index passed to each
                            // PinDigitListener equals the digit on that key. A fresh listener
                            // replaces any from an earlier drag.
                            for (int i = 0; i < 10; i++) {
                                keys[i].setOnClickListener(new PinDigitListener(pinLock, i, circles, lockActivity,
                                        keyBack, lockDialog, pinLayout));
                            }
                            keyBack.setOnClickListener(new PinBackspaceListener(pinLock, keyBack, lockActivity, circles));
                            break;
                        }
                        case 1: {
                            GestureSetup gestureSetup = lockActivity.gestureSetup;
                            Dialog lockDialog = lockActivity.lockDialog;
                            // Preferences are fetched again on each long drag, as in the PIN
                            // branch.
                            gestureSetup.prefs = PreferenceManager.getDefaultSharedPreferences(lockActivity.getBaseContext());
                            gestureLayout.setVisibility(View.VISIBLE);
                            gestureLayout.startAnimation(AnimationUtils.loadAnimation(lockActivity, R.anim.fade_in));
                            gestureSetup.label = (TextView) lockDialog.findViewById(R.id.Gesture);
                            gestureSetup.label.setText(lockActivity.getResources().getString(R.string.Pattern));
                            gestureSetup.lockView = (PatternLockView) lockDialog.findViewById(R.id.pattern_lock_view);
                            gestureSetup.lockView.setTactileFeedbackEnabled(false);
                            gestureSetup.lockView.k();
                            PatternLockView patternView = gestureSetup.lockView;
                            GesturePatternListener patternCheckListener =
                                    new GesturePatternListener(gestureSetup, lockActivity, lockDialog, gestureLayout);
                            // The list is cleared first, so repeated swipes leave a single
                            // GesturePatternListener.
                            patternView.r.clear();
                            patternView.r.add(patternCheckListener);
                            break;
                        }
                        // Unlocks without a check. It saves "offHasToStart" as true, interrupts
                        // the clock thread, and dismisses the lock dialog. It then finishes this
                        // activity and the activities below it in the task that share its
                        // affinity. Last case, so no break.
                        case 2: {
                            SharedPreferences prefs = lockActivity.prefs;
                            PreferenceUtil.saveBoolean(prefs, "offHasToStart", true);
                            Thread clockThread = lockActivity.clockThread;
                            clockThread.interrupt();
                            lockActivity.lockDialog.dismiss();
                            lockActivity.finish();
                            lockActivity.finishAffinity();
                        }
                    }
                } else {
                    lockActivity.swipeDistance = 0.0F;
                    // A short drag drops the blur to a tiny nonzero radius and then hides the blur
                    // view.
                    lockActivity.blurView.setBlurRadius(1.0E-4F);
                    SharedPreferences prefs = lockActivity.prefs;
                    if (prefs.getInt("securityMethod", 2) == 0) {
                        PinLock pinLock = lockActivity.pinLock;
                        pinLock.hide(pinLayout);
                    } else {
                        prefs = lockActivity.prefs;
                        if (prefs.getInt("securityMethod", 2) == 1) {
                            gestureLayout.setVisibility(View.GONE);
                        }
                    }

                    lockActivity.blurView.setVisibility(View.GONE);
                }

                lockActivity.postClockUpdate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                double dxSquared = Math.pow((x - lockActivity.touchStartX), 2.0D);
                double dySquared = Math.pow((y - lockActivity.touchStartY), 2.0D);
                // Raising the sum of squares to the power 0.5 takes its square root: a 300 by 400
                // pixel move gives 500, and 500 / 25 = 20.
                double distance = Math.pow(dxSquared + dySquared, 0.5D) / 25.0D;
                lockActivity.swipeDistance = (float) distance;
                // The blur follows the distance only while it is strictly between 0 and 25. Past
                // 625 pixels the radius keeps its last value.
                if (lockActivity.swipeDistance < 25.0F && lockActivity.swipeDistance > 0.0F) {
                    lockActivity.blurView.setBlurRadius(lockActivity.swipeDistance);
                }

                lockActivity.postClockUpdate();
            }
        }

        // Returning true for ACTION_DOWN is what keeps ACTION_MOVE and ACTION_UP coming to this
        // listener.
        return true;
    }

    public LockTouchListener(LockActivity lockActivity, RelativeLayout pinLayout, RelativeLayout gestureLayout) {
        this.lockActivity = lockActivity;
        this.pinLayout = pinLayout;
        this.gestureLayout = gestureLayout;
    }
}
