/*
 * Clips the image to a circle by drawing it into an offscreen layer and then erasing everything
 * outside a circle path. The path is rebuilt whenever the view's size changes, and onDraw relies
 * on it matching the current size.
 */
package com.pelnelix.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CLEAR mode makes this paint erase pixels to transparent instead of painting a colour.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Inverse fill makes the filled region everything outside the circle, which is the part
        // that gets erased.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskPath.reset();
        // The radius is half the shorter side: a 200 by 120 view gets a circle of radius 60
        // centred at (100, 60).
        mMaskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable or no size there is nothing to clip, so the plain ImageView drawing is
        // used.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // Draw the image into a layer, then clear everything outside the circle.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // Erasing inside the layer affects only the image, not whatever lies beneath the view.
        canvas.drawPath(mMaskPath, mMaskPaint);
        // Restoring composites the clipped layer back onto the canvas.
        canvas.restoreToCount(count);
    }
}
