// Stand-in for the blur view library (eightbitlab.com.blurview, not served): a FrameLayout that draws a blurred copy
// of a parent view behind its own content. The work is done by the app's own controller (app.blur.BlurViewImpl)
// and algorithms (app.blur.RenderScriptBlur, app.blur.NoopBlurAlgorithm). Only the members that the app calls.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.blur.BlurAlgorithm;
import app.blur.BlurViewImpl;

public class BlurView extends FrameLayout {

    private BlurViewImpl controller;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Blurs rootView behind this view; the setters below then configure the blur.
     */
    public BlurView setupWith(ViewGroup rootView) {
        // The overlay colour is always transparent here; the library's view reads it from its
        // blurOverlayColor attribute.
        controller = new BlurViewImpl(this, rootView, Color.TRANSPARENT);
        controller.setBlurAutoUpdate(true);
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        controller.background = drawable;
        return this;
    }

    public BlurView setBlurAlgorithm(BlurAlgorithm algorithm) {
        controller.algorithm = algorithm;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        controller.setBlurRadius(radius);
        return this;
    }

    /**
     * A view that does not move within the root gets its offset applied once.
     */
    public BlurView setHasFixedTransformationMatrix(boolean fixed) {
        controller.isRoot = fixed;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (controller == null || controller.draw(canvas)) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (controller != null) controller.updateSize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) controller.release();
    }
}
