package app.clock.listeners;

import android.app.Activity;
import android.widget.ImageView;

public final class ImageViewStyler {
    /**
     * clickable sets clickability, focusable sets focusability, and colorResId tints the image.
     */
    public static void applyKeyStyle(ImageView imageView, boolean clickable, boolean focusable, Activity activity, int colorResId) {
        imageView.setClickable(clickable);
        imageView.setFocusable(focusable);
        imageView.setColorFilter(activity.getColor(colorResId));
    }
}
