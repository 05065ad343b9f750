/*
 * Leaves bitmaps unchanged: blur returns its argument as is, reports in-place work, uses ARGB_8888
 * and holds nothing to release.
 */
package app.blur;

import android.graphics.Bitmap;

public class NoopBlurAlgorithm implements BlurAlgorithm {
    @Override
    public void release() {
    }

    @Override
    public Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean isInPlace() {
        return true;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        return bitmap;
    }
}
