package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Closes the dialog given at construction; the clicked view is not used.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final a.b.c.n dialog;

    public DismissDialogListener(a.b.c.n dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        a.b.c.n dialog2 = this.dialog;
        int[] unusedConstant = SettingsActivity.UNUSED_CONSTANT;
        dialog2.dismiss();
    }
}
