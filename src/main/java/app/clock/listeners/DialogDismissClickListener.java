/*
 * Closes the dialog it was built with whenever the clicked view is tapped, no matter which view it
 * is.
 */
package app.clock.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }

  public DialogDismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public final Dialog dialog;
}
