/*
 * Sets a RadioButton's checked state and returns a new, empty StringBuilder.
 */
package app.clock.listeners;

import android.widget.RadioButton;

public final class RadioCheckHelper {
    public static StringBuilder setRadioChecked(RadioButton b, boolean checked) {
        b.setChecked(checked);
        return new StringBuilder();
    }
}
