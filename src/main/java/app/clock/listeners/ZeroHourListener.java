package app.clock.listeners;

import android.view.View;

import com.pelteria.app.hugelockscreenclock.SettingsActivity;

/**
 * Toggles "zeroH" and refreshes both previews.
 */
public final class ZeroHourListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ZeroHourListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final SettingsActivity activity = this.activity;
        if (activity.prefs.getBoolean("zeroH", false)) {
            PreferenceUtil.saveBoolean(activity.prefs, "zeroH", false);
            activity.zeroHourSwitch.setChecked(false);
            activity.zeroHourPreview.setText(activity.timeFormat24.format(activity.zeroHourPreviewTime.getTime()));
            // The main preview follows "format" first. When it is set, the 24-hour padded form is
            // shown whatever "zeroH" says, as in TimeFormatListener.
            activity.timePreview.setText(activity.prefs.getBoolean("format", false)?activity.timeFormat24Padded.format(activity.previewTime.getTime()):activity.timeFormat12.format(activity.previewTime.getTime()));
        }
        else {
            PreferenceUtil.saveBoolean(activity.prefs, "zeroH", true);
            activity.zeroHourSwitch.setChecked(true);
            activity.zeroHourPreview.setText(activity.timeFormat24Padded.format(activity.zeroHourPreviewTime.getTime()));
            activity.timePreview.setText(activity.prefs.getBoolean("format", false)?activity.timeFormat24Padded.format(activity.previewTime.getTime()):activity.timeFormat12Padded.format(activity.previewTime.getTime()));
        }
    }
}
