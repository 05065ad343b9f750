/*
 * Removes the last entered PIN digit on click; PinLock.show attaches it to the back key. It
 * shortens the shared length, sets that circle to the empty drawable and resets the slot to 10,
 * and greys and disables the key once no digits remain.
 */
package app.clock.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.pelteria.app.hugelockscreenclock.R;

public final class PinDeleteListener implements View.OnClickListener {
    public final PinLock pinState;
    public final ImageView backspace;
    public final Activity activity;
    public final ImageView[] circles;

    public PinDeleteListener(PinLock pinState, ImageView backspace, Activity activity, ImageView[] circles) {
        this.pinState = pinState;
        this.backspace = backspace;
        this.activity = activity;
        this.circles = circles;
    }

    @Override
    public final void onClick(final View view) {
        PinLock pinState = this.pinState;
        ImageView backspace = this.backspace;
        Activity activity = this.activity;
        ImageView[] digitCircles = this.circles;
        // The guard keeps the length from going below zero; for example, a length of 3 becomes 2,
        // clearing digitCircles[2] and pinDigits[2].
        if (pinState.pinLength != 0) {
            pinState.pinLength--;
            digitCircles[pinState.pinLength].setImageDrawable(activity.getDrawable(R.drawable.empty));
            pinState.pinDigits[pinState.pinLength] = 10;
        }
        // This check runs after the decrement, so deleting the only digit greys the key in the
        // same click.
        if (pinState.pinLength == 0) {
            ImageViewStyler.applyKeyStyle(backspace, false, false, activity, R.color.gray);
        }
    }
}
