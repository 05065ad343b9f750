/*
 * Defines how a bitmap is blurred and how its resources are freed.
 */
package app.blur;

import android.graphics.Bitmap;

public interface BlurAlgorithm {


    Bitmap blur(Bitmap bitmap, float radius);

    void release();

    boolean isInPlace();

    Bitmap.Config getBitmapConfig();
}
