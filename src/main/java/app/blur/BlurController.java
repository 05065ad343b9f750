/*
 * Declares the operations of a blur helper: the radius and auto-update setters return a
 * BlurController so calls can chain, and draw takes the Canvas to render into.
 */
package app.blur;

import android.graphics.Canvas;

public interface BlurController {

    void release();

    BlurController setBlurRadius(float radius);

    void updateSize();

    BlurController setBlurAutoUpdate(boolean enabled);

    /**
     * BlurViewImpl returns false only when handed its own blur canvas.
     */
    boolean draw(Canvas canvas);
}
