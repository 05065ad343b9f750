/*
 * Keypad digit handler for choosing a new PIN in two entries that share PinLock state. Digits fill
 * pinDigits as they do when unlocking. On the fourth digit in the first pass (setupMode true), the
 * buffer is copied to pinCache and a repeat is requested. On the fourth digit in the second pass,
 * the buffer is compared with pinCache. A match stores the digits as PIN1 to PIN4, sets
 * securityMethod to 0, retitles the summary label and hides the layout. A mismatch returns to the
 * first pass.
 */
package app.clock.listeners;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteria.app.hugelockscreenclock.R;

import java.util.Arrays;

public final class PinEntryListener implements View.OnClickListener {
    public final PinLock pinState;
    public final int digit;
    public final ImageView[] dots;
    public final Activity activity;
    public final ImageView backspace;
    public final RelativeLayout layout;
    public final TextView label;

    public PinEntryListener(PinLock state, int d, ImageView[] ds, Activity a, ImageView b, RelativeLayout l, TextView t) {
        this.pinState = state;
        this.digit = d;
        this.dots = ds;
        this.activity = a;
        this.backspace = b;
        this.layout = l;
        this.label = t;
    }

    @Override
    public final void onClick(View v) {
        PinLock s = this.pinState;
        int d = this.digit;
        ImageView[] ds = this.dots;
        Activity a = this.activity;
        ImageView b = this.backspace;
        RelativeLayout l = this.layout;
        TextView t = this.label;
        // As with unlocking, pinLength is the next slot index and must be below 4 here.
        s.pinDigits[s.pinLength] = d;
        ds[s.pinLength].setImageDrawable(a.getDrawable(R.drawable.filled));
        s.pinLength++;
        ImageViewStyler.applyKeyStyle(b, true, true, a, R.color.colorAccent);
        // 10 marks an empty slot, so the PIN is complete once the last slot is filled
        if (s.pinDigits[3] != 10) {
            // pinLabel shows the prompt inside the PIN layout, while the label passed in is the
            // settings summary that is retitled on success.
            if (s.setupMode) {
                // copyOf makes pinCache a separate array, so later writes into pinDigits cannot
                // change the first entry.
                s.pinCache = Arrays.copyOf(s.pinDigits, s.pinDigits.length);
                System.out.println("fatta la prima");
                s.setupMode = false;
                s.pinLabel.setText(a.getResources().getString(R.string.repeatPIN));
                s.pinLength = 0;
                s.pinDigits = new int[]{10, 10, 10, 10};
                ImageViewStyler.applyKeyStyle(b, false, false, a, R.color.gray);
                for (ImageView imageView : ds) {
                    imageView.setImageDrawable(a.getDrawable(R.drawable.empty));
                }
            } else {
                // Example: a first entry of 1,2,3,4 followed by 1,2,3,5 differs, so setupMode goes
                // back to true and the prompt asks for a new PIN, which means both entries must be
                // made again.
                if (!Arrays.equals(s.pinCache, s.pinDigits)) {
                    s.setupMode = true;
                    s.pinLabel.setText(a.getResources().getString(R.string.setNewPIN));
                    l.startAnimation(AnimationUtils.loadAnimation(a, R.anim.vibration));
                    s.pinLength = 0;
                    s.pinDigits = new int[]{10, 10, 10, 10};
                    ImageViewStyler.applyKeyStyle(b, false, false, a, R.color.gray);
                } else {
                    // Each digit goes under its own int key, from PIN1 for the first digit to PIN4
                    // for the last.
                    s.prefs.edit().putInt("PIN1", s.pinDigits[0]).apply();
                    s.prefs.edit().putInt("PIN2", s.pinDigits[1]).apply();
                    s.prefs.edit().putInt("PIN3", s.pinDigits[2]).apply();
                    s.prefs.edit().putInt("PIN4", s.pinDigits[3]).apply();
                    System.out.println("fatta la seconda");
                    l.startAnimation(AnimationUtils.loadAnimation(a, R.anim.fade_out));
                    PrefWriter.saveInt(s.prefs, "securityMethod", 0);
                    // The summary takes modeTitles[0], the same index as the securityMethod value
                    // just saved.
                    t.setText(PinLock.modeTitles[0]);
                    l.setVisibility(View.GONE);
                    s.pinLength = 0;
                    s.pinDigits = new int[]{10, 10, 10, 10};
                }
                // pinLength and the backspace style are reset after both outcomes of the second
                // pass; the match branch has already reset pinLength and the buffer.
                s.pinLength = 0;
                ImageViewStyler.applyKeyStyle(b, false, false, a, R.color.gray);
            }
            // Dots are emptied after every completed four-digit entry, so the first pass runs this
            // on top of its own loop.
            for (ImageView imageView2 : ds) {
                imageView2.setImageDrawable(a.getDrawable(R.drawable.empty));
            }
        }
    }
}
