/*
 * Blurs ARGB_8888 bitmaps with the RenderScript blur intrinsic and writes the result back into the
 * same bitmap. A new input Allocation wraps the bitmap on each call and is destroyed afterwards.
 * The output Allocation is kept and recreated only when the bitmap size changes.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class RenderScriptBlur implements BlurAlgorithm {
    public final RenderScript renderScript;
    public final ScriptIntrinsicBlur blurScript;
    public Allocation outputAllocation;
    public int cachedWidth;
    public int cachedHeight;

    public RenderScriptBlur(Context context) {
        // -1 never matches a real size, so the first blur always creates the output allocation.
        this.cachedWidth = -1;
        this.cachedHeight = -1;
        this.renderScript = RenderScript.create(context);
        // U8_4, four 8-bit channels, matches the ARGB_8888 config that getBitmapConfig reports.
        this.blurScript = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
    }

    @Override
    public final void release() {
        // Destroys the script before its RenderScript context. After this, blur can no longer be
        // called.
        this.blurScript.destroy();
        this.renderScript.destroy();
        Allocation outputAllocation = this.outputAllocation;
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
    }

    @Override
    public final Bitmap blur(final Bitmap bitmap, final float radius) {

        // 初始化输入 Allocation
        Allocation inputAllocation = Allocation.createFromBitmap(this.renderScript, bitmap);

        // 初始化输出 Allocation
        boolean sameSize = bitmap.getHeight() == this.cachedHeight && bitmap.getWidth() == this.cachedWidth;
        // The old output is destroyed before it is replaced, so only one output allocation exists
        // at a time.
        if (!sameSize) {
            if (this.outputAllocation != null) {
                this.outputAllocation.destroy();
            }
            // Typed from the input, so its size and element always match the bitmap.
            this.outputAllocation = Allocation.createTyped(this.renderScript, inputAllocation.getType());
            this.cachedWidth = bitmap.getWidth();
            this.cachedHeight = bitmap.getHeight();
        }

        // 设置模糊半径
        this.blurScript.setRadius(radius);

        // 核心模糊, 模糊后的处理结果保存到了 outputAllocation
        this.blurScript.setInput(inputAllocation);
        this.blurScript.forEach(this.outputAllocation);

        // 结果输出到原 bitmap
        this.outputAllocation.copyTo(bitmap);

        // 释放 inputAllocation
        inputAllocation.destroy();
        return bitmap;
    }

    @Override
    public boolean isInPlace() {
        return true;
    }

    @Override
    public Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
