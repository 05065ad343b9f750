package app.clock.listeners;

import android.app.Activity;
import android.widget.ImageView;

public final class ImageViewStyler {
    /**
     * isEnabled sets clickability, isChecked sets focusability, and colorResId tints the image.
     */
    public static void applyKeyStyle(ImageView imageView, boolean isEnabled, boolean isChecked, Activity activity, int colorResId) {
        imageView.setClickable(isEnabled);
        imageView.setFocusable(isChecked);
        imageView.setColorFilter(activity.getColor(colorResId));
    }
}
