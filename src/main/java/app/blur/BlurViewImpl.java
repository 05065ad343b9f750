/*
 * Renders a blurred copy of what a parent ViewGroup draws, for use behind a target view. The
 * parent is drawn into a small bitmap, one eighth of the view's size rounded up to a multiple of
 * 64, and the BlurAlgorithm blurs that bitmap. draw then scales the bitmap back up onto the view's
 * canvas and adds an optional overlay color. resize must set ready before renderBlur or draw do
 * anything, and release clears ready again.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class BlurViewImpl implements BlurController {

    public float blurRadius = 16;

    public Drawable background;

    /**
     * Fraction of the padded bitmap that the scaled view really covers, for example 135/192 =
     * 0.703125 for a 1080-pixel width.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;

    public BlurAlgorithm algorithm;
    /**
     * Blur scale factor.
     */
    private final static int SCALE_FACTOR = 8;

    /**
     * Reused by applyOffset on every call instead of allocating new arrays per frame.
     */
    public final int[] parentLocation = new int[2];
    public final int[] viewLocation = new int[2];

    public boolean ready;
    /**
     * When true, resize applies the offset to blurCanvas once and it stays there. Otherwise
     * renderBlur applies it inside save/restore on every frame.
     */
    public boolean isRoot;
    public int overlayColor;
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            renderBlur();
            return true;
        }
    };

    public final ViewGroup parent;
    public final View view;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Bitmap blurBitmap;
    /**
     * 输入至 blur algorithm
     */
    public Canvas blurCanvas;

    public BlurViewImpl(View targetView, ViewGroup parentView, int overlayColor) {
        parent = parentView;
        view = targetView;
        this.overlayColor = overlayColor;

        // Starts with an algorithm that leaves pixels unchanged, so the image is only downscaled
        // until another algorithm is assigned.
        algorithm = new NoopBlurAlgorithm();
        final int width = targetView.getMeasuredWidth();
        final int height = targetView.getMeasuredHeight();
        // A view that has not been measured yet waits for its first global layout before its
        // buffers are made.
        if (isEmptySize(width, height)) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new BlurLayoutListener(this));
        } else {
            resize(width, height);
        }
    }

    /**
     * Resize 模糊view到指定尺寸
     *
     * @param width  指定宽度
     * @param height 指定高度
     */
    public void resize(final int width, final int height) {
        // 不允许 0 size 模糊view
        if (isEmptySize(width, height)) {
            // ready keeps its earlier value here. A view that was never sized stays not ready, and
            // an earlier buffer stays in place.
            view.setWillNotDraw(true);
            return;
        } else {
            view.setWillNotDraw(false);
        }
        final int scaledWidth = toScaledSize(width);
        final int scaledHeight = toScaledSize(height);
        // 向上取整到 64 的倍数
        final int nearestWidth;
        // Example: width 1080 scales to 135, and 135 % 64 = 7, so it becomes 135 - 7 + 64 = 192. A
        // width already at 128 stays 128.
        if (scaledWidth % 64 == 0) {
            nearestWidth = scaledWidth;
        } else {
            nearestWidth = scaledWidth - scaledWidth % 64 + 64;
        }
        final int nearestHeight;
        if (scaledHeight % 64 == 0) {
            nearestHeight = scaledHeight;
        } else {
            nearestHeight = scaledHeight - scaledHeight % 64 + 64;
        }

        // These must be set before applyOffset below, which divides by SCALE_FACTOR times these
        // ratios.
        scaleY = (float) scaledHeight / nearestHeight;
        scaleX = (float) scaledWidth / nearestWidth;
        // The config comes from the current algorithm, so the algorithm must be chosen before
        // resize for its format to apply.
        blurBitmap = Bitmap.createBitmap(nearestWidth, nearestHeight, algorithm.getBitmapConfig());
        blurCanvas = new Canvas(blurBitmap);
        ready = true;
        if (isRoot) {
            // For the root case the translate and scale go onto the new canvas once and are never
            // restored.
            applyOffset();
        }
    }

    public void renderBlur() {

        if (!ready) {
            return;
        }

        // 绘制背景
        if (background == null) {
            // Clears the previous frame, because the bitmap is reused between renders.
            blurBitmap.eraseColor(Color.TRANSPARENT);
        } else {
            background.draw(blurCanvas);
        }

        // Draw parent view to blur canvas.
        if (isRoot) {
            // The root canvas already carries the offset from resize.
            parent.draw(blurCanvas);
        } else {
            // save/restore keeps the offset per frame, so a view that moves relative to its parent
            // is tracked.
            blurCanvas.save();
            applyOffset();
            parent.draw(blurCanvas);
            blurCanvas.restore();
        }

        // 模糊处理
        blurBitmap = algorithm.blur(blurBitmap, blurRadius);

        if (!algorithm.isInPlace()) {
            blurCanvas.setBitmap(blurBitmap);
        }
    }

    /**
     * 释放 algorithm 资源
     */
    @Override
    public void release() {
        setBlurAutoUpdate(false);
        algorithm.release();
        ready = false;
    }

    /**
     * Draws blurred bitmap in the background of your target {@link View}.
     */
    @Override
    public boolean draw(Canvas canvas) {
        if (ready) {
            // 防止递归绘制到 blurCanvas
            if (canvas == blurCanvas) {
                // Returns false without rendering, which also stops renderBlur from starting
                // inside its own parent.draw call.
                return false;
            }

            renderBlur();

            canvas.save();
            // Example: 8 × 0.703125 = 5.625, and 192 × 5.625 = 1080, so the bitmap covers the view
            // exactly and the padding is pushed past its edge.
            canvas.scale(SCALE_FACTOR * scaleX, SCALE_FACTOR * scaleY);
            canvas.drawBitmap(blurBitmap, 0f, 0f, paint);
            canvas.restore();
            if (overlayColor != Color.TRANSPARENT) {
                canvas.drawColor(overlayColor);
            }
        }
        return true;
    }

    /**
     * Set blur radius
     */
    @Override
    public BlurController setBlurRadius(float radius) {
        this.blurRadius = radius;
        return this;
    }

    /**
     * Perform blurring again with new size.
     */
    @Override
    public void updateSize() {
        resize(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Enable or disable blur updates before each draw.
     */
    @Override
    public BlurController setBlurAutoUpdate(final boolean enabled) {
        // Removing first means that enabling twice never adds the listener twice.
        view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (enabled) {
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        return this;
    }

    /**
     * 缩放 size
     *
     * @param size 原始size
     * @return 缩放后size
     */
    public final int toScaledSize(float size) {
        // Rounds up, so 1080 gives 135, 1 to 8 give 1, and 0 gives 0.
        return (int) Math.ceil(size / (float) SCALE_FACTOR);
    }

    /**
     * Check if the scaled size is empty.
     */
    public final boolean isEmptySize(int width, int height) {
        // Only a dimension of 0 or less counts as empty. Any positive size gives at least one
        // scaled pixel.
        return toScaledSize(height) == 0 || toScaledSize(width) == 0;
    }

    public final void applyOffset() {
        parent.getLocationOnScreen(parentLocation);
        view.getLocationOnScreen(viewLocation);
        int dx = viewLocation[0] - parentLocation[0];
        int dy = viewLocation[1] - parentLocation[1];
        float factorX = SCALE_FACTOR * scaleX;
        float factorY = SCALE_FACTOR * scaleY;
        // Together with the scale below, a parent point x lands at (x - dx) / factorX. Example:
        // with dx = 100 and a factor of 5.625, the view's left edge maps to bitmap column 0.
        blurCanvas.translate(-dx / factorX, -dy / factorY);
        blurCanvas.scale(1 / factorX, 1 / factorY);
    }
}
