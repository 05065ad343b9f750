/*
 * Click handler whose only effect is to dismiss the AppCompatDialog it was built with; it writes
 * no preference.
 */
package app.clock.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class CloseDialogListener implements View.OnClickListener {
    public final AppCompatDialog dialog;

    public CloseDialogListener(AppCompatDialog d) {
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
