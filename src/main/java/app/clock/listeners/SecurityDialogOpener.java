/*
 * Click handler that builds and shows the security method dialog. It loads the layout with the
 * PIN, pattern and disabled radio buttons and checks the button that matches the stored
 * securityMethod. It then passes later choices to a SecurityMethodListener together with the PIN
 * and gesture layouts, and it gives the OK button a DismissDialogListener.
 */
package app.clock.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

public final class SecurityDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final RelativeLayout pinLayout;
    public final RelativeLayout gestureLayout;

    public SecurityDialogOpener(SettingsActivity a, RelativeLayout pin, RelativeLayout gesture) {
        this.activity = a;
        this.pinLayout = pin;
        this.gestureLayout = gesture;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity a = this.activity;
        RelativeLayout pin = this.pinLayout;
        RelativeLayout gesture = this.gestureLayout;
        // A new dialog is built on every click. It uses PreferencesTheme and can be closed by
        // touching outside it.
        AppCompatDialog d = new AppCompatDialog(a, R.style.PreferencesTheme);
        d.setCanceledOnTouchOutside(true);
        d.setContentView(R.layout.dialog_pin_gesture);
        RadioGroup rg = d.findViewById(R.id.securityMethodGroup);
        RadioButton pinRadio = d.findViewById(R.id.method_PIN);
        RadioButton gestureRadio = d.findViewById(R.id.method_gesture);
        RadioButton disabledRadio = d.findViewById(R.id.method_disabled);
        // 0 checks PIN, 1 checks pattern, and 2 checks disabled, which is also the default when
        // nothing is stored; any other stored value leaves all three buttons unchecked.
        switch (a.prefs.getInt("securityMethod", 2)) {
            case 0: {
                pinRadio.setChecked(true);
                break;
            }
            case 1: {
                gestureRadio.setChecked(true);
                break;
            }
            case 2: {
                disabledRadio.setChecked(true);
                break;
            }
        }
        // The listener is attached after the stored choice has been checked, so restoring that
        // choice does not fire it.
        rg.setOnCheckedChangeListener(
                new SecurityMethodListener(
                        a,
                        d,
                        pin,
                        gesture
                )
        );

        Button dialogButton = d.findViewById(R.id.okDialog);
        // requireNonNull throws at once if the dialog layout has no okDialog button, instead of
        // failing on a null call.
        Objects.requireNonNull(dialogButton).setOnClickListener(new DismissDialogListener(d));
        d.show();
    }
}
