package app.clock.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

import java.util.Objects;

/**
 * Opens the "alarm shown" dialog with the stored "show_alarm" checked; AlarmVisibilityListener
 * saves the choice.
 */
public final class AlarmDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;

    public AlarmDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.PreferencesTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_alarm_shown);
        RadioGroup group = dialog.findViewById(R.id.alarmShownRadioGroup);
        // The stored index checks its button before the listener is attached, so opening the
        // dialog writes nothing.
        int[] ids = {R.id.totAlarmShown, R.id.onlyIconShown, R.id.noAlarmShown};
        RadioButton checked = dialog.findViewById(ids[activity.prefs.getInt("show_alarm", 0)]);
        checked.setChecked(true);
        group.setOnCheckedChangeListener(new AlarmVisibilityListener(activity));
        Button okButton = dialog.findViewById(R.id.okDialog);
        Objects.requireNonNull(okButton).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }
}
