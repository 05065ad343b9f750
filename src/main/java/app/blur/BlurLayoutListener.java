/*
 * Waits for the target view's first layout pass and then sizes the blur buffers to its measured
 * size. It removes itself first, so it runs only once.
 */
package app.blur;

import android.view.ViewTreeObserver;

public class BlurLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BlurViewImpl blurView;

    public BlurLayoutListener(BlurViewImpl blurView) {
        this.blurView = blurView;
    }

    @Override
    public void onGlobalLayout() {
        blurView.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final int width = blurView.view.getMeasuredWidth();
        final int height = blurView.view.getMeasuredHeight();
        blurView.resize(width, height);
    }
}
