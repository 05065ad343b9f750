package app.blur;

import android.graphics.Canvas;

public interface BlurView2 {

    void release();

    BlurView2 setBlurRadius(float radius);

    void updateSize();

    BlurView2 setBlurAutoUpdate(boolean enabled);

    /**
     * BlurViewImpl returns false only when handed its own blur canvas.
     */
    boolean draw(Canvas canvas);
}
