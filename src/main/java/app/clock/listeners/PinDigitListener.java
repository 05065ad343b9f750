/*
 * Keypad digit handler for unlocking with a PIN. Each click writes its digit into the shared
 * PinLock buffer at pinLength, fills the matching dot and styles the backspace key as active. When
 * the fourth slot is filled, the buffer is compared with pinEntered. A match finishes the activity
 * and dismisses the dialog, and a mismatch shakes the layout and clears the buffer.
 */
package app.clock.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelteria.app.hugelockscreenclock.R;

import java.util.Arrays;

public final class PinDigitListener implements View.OnClickListener {
    /**
     * PinLock state shared by all keypad buttons, so every digit writes into the same buffer and
     * counter.
     */
    public final PinLock pinState;
    public final int digit;
    public final ImageView[] dots;
    public final Activity activity;
    public final ImageView backspace;
    public final Dialog dialog;
    public final RelativeLayout layout;

    public PinDigitListener(PinLock state, int d, ImageView[] ds, Activity a, ImageView b, Dialog dlg, RelativeLayout l) {
        this.pinState = state;
        this.digit = d;
        this.dots = ds;
        this.activity = a;
        this.backspace = b;
        this.dialog = dlg;
        this.layout = l;
    }

    @Override
    public final void onClick(View v) {
        PinLock s = this.pinState;
        int d = this.digit;
        ImageView[] ds = this.dots;
        Activity a = this.activity;
        ImageView b = this.backspace;
        Dialog dlg = this.dialog;
        RelativeLayout l = this.layout;
        // pinLength is both the next slot index and the count of digits entered, so it must be
        // below the buffer length, which is 4 after a reset.
        s.pinDigits[s.pinLength] = d;
        ds[s.pinLength].setImageDrawable(a.getDrawable(R.drawable.filled));
        s.pinLength++;
        // The backspace key is styled active with colorAccent after each digit and inactive with
        // gray on a failed attempt.
        ImageViewStyler.applyKeyStyle(b, true, true, a, R.color.colorAccent);
        // 10 marks an empty slot, so the PIN is complete once the last slot is filled
        if (s.pinDigits[3] != 10) {
            // Example: with pinEntered {1,2,3,4}, entering 1,2,3,5 fills slot 3, the arrays
            // differ, and the buffer resets to four 10s with pinLength 0.
            if (!Arrays.equals(s.pinDigits, s.pinEntered)) {
                l.startAnimation(AnimationUtils.loadAnimation(a, R.anim.vibration));
                s.pinLength = 0;
                s.pinDigits = new int[]{10, 10, 10, 10};
                ImageViewStyler.applyKeyStyle(b, false, false, a, R.color.gray);
            } else {
                a.finish();
                a.finishAffinity();
                dlg.dismiss();
            }
            // Once a full entry has been checked, every dot is emptied, whatever the outcome.
            for (ImageView imageView : ds) imageView.setImageDrawable(a.getDrawable(R.drawable.empty));
        }
    }
}
