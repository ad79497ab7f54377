/*
 * Draws a circular progress ring: a light gray full circle with a rounded arc drawn over it,
 * starting at the top and sweeping clockwise by progress times 360 degrees. setProgress stores the
 * fraction and triggers a redraw. The paints and the arc rectangle are created once at
 * construction and reused in each onDraw.
 */
package com.galralor.derek.score.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.resources.ColorIds;

public class CircularProgressView extends View {

    public float progress = 0f; // 0.0 ~ 1.0
    public Paint backgroundPaint;
    public Paint progressPaint;
    public RectF arcBounds;

    public CircularProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.LTGRAY);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(8);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(ColorIds.btn_base_button));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is used for both axes, so the ring assumes a square view. Subtracting the
        // stroke width keeps the stroke inside the view. E.g. width 100 gives radius 42 and bounds
        // from 8 to 92.
        float radius = getWidth() / 2f - progressPaint.getStrokeWidth();
        arcBounds.set(getWidth() / 2f - radius, getWidth() / 2f - radius, getWidth() / 2f + radius, getWidth() / 2f + radius);

        // 背景圆
        canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, radius, backgroundPaint);

        // 进度弧
        float sweepAngle = 360f * progress;
        // -90 degrees puts the start at the top; progress 0.25 sweeps 90 degrees to the right
        // side.
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint);
    }

    public void setProgress(float progress) {
        // The value is stored as given, with no clamping to 0.0–1.0.
        this.progress = progress;
        invalidate(); // 重绘
    }

}
