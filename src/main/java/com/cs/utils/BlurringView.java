/*
 * Draws a blurred copy of another view over itself. onDraw renders that view into a bitmap one
 * eighth its size, box-blurs the pixels, then stretches the result back to the source's full size
 * at the source's offset. setBlurredView stores the source and invalidates, but later changes in
 * the source only show when this view redraws.
 */
package com.cs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of the view that it is given, over the part of it that lies beneath.
 */
public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private static final int RADIUS = 2;
    private View blurredView;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A side under 8 px would divide down to a zero-size bitmap, which createBitmap rejects,
        // so such views are skipped.
        if (blurredView == null || blurredView.getWidth() < DOWNSAMPLE || blurredView.getHeight() < DOWNSAMPLE) {
            return;
        }
        // For example a 1080×1920 view yields a 135×240 bitmap.
        int w = blurredView.getWidth() / DOWNSAMPLE, h = blurredView.getHeight() / DOWNSAMPLE;
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        // Scaling by 1/8 makes the source's full-size drawing land inside the small bitmap.
        smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(smallCanvas);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        small.setPixels(boxBlur(pixels, w, h), 0, w, 0, 0, w, h);
        canvas.save();
        // getX and getY are relative to each view's parent, so this offset lines the blur up with
        // the source when both share one parent.
        canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
        // Stretching the small bitmap back to full size adds further softening on top of the box
        // blur.
        canvas.drawBitmap(small, null, new Rect(0, 0, blurredView.getWidth(), blurredView.getHeight()), null);
        canvas.restore();
    }

    private static int[] boxBlur(int[] in, int w, int h) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        // Neighbours past an edge are clamped to the nearest edge pixel, so every
                        // pixel averages exactly 25 samples (a 5×5 window for RADIUS 2).
                        int px = Math.min(w - 1, Math.max(0, x + dx)), py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[py * w + px];
                        // The unsigned shift keeps alpha in 0–255; the other channels use a signed
                        // shift and are then masked to one byte.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
