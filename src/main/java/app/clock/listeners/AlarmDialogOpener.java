/*
 * Handles a click on the alarm setting. It opens a radio dialog through
 * ColorDialogOpener.showChoices with the stored choice already checked, and sets OK to close the
 * dialog.
 */
package app.clock.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.pelteria.app.hugelockscreenclock.R;
import com.pelteria.app.hugelockscreenclock.SettingsActivity;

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
        // The stored "show_alarm" value indexes this array, so its default 0 checks
        // R.id.totAlarmShown; a stored value outside 0..2 would throw
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.totAlarmShown, R.id.onlyIconShown, R.id.noAlarmShown};
        AppCompatDialog dialog = ColorDialogOpener.showChoices(activity, R.layout.dialog_alarm_shown, R.id.alarmShownRadioGroup, ids[activity.prefs.getInt("show_alarm", 0)], new AlarmVisibilityListener(activity));
        View okButton = dialog.findViewById(R.id.okDialog);
        okButton.setOnClickListener(new DismissDialogListener(dialog));
    }
}
