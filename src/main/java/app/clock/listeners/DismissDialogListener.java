/*
 * Closes the dialog passed at construction each time the view this listener is attached to is
 * clicked.
 */
package app.clock.listeners;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final AppCompatDialog dialog;

    public DismissDialogListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
