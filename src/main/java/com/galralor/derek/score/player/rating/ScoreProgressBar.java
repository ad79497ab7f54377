/*
 * Draws a rounded track and a filled part whose width is shownScore over maxScore, capped at full
 * width. setScore either jumps to the score or animates shownScore from its current value,
 * redrawing each frame.
 */
package com.galralor.derek.score.player.rating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 演唱评分进度条：按当前得分占满分的比例画出填充部分。
 */
public class ScoreProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxScore = 100;
    private float shownScore = 0;
    private ValueAnimator animator;

    public ScoreProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        fillPaint.setColor(Color.rgb(0xFF, 0xC5, 0x3D));
    }

    public void setMaxScore(int maxScore) {
        // At least 1, so the division in onDraw never divides by zero.
        this.maxScore = Math.max(1, maxScore);
        invalidate();
    }

    public void setScore(int score, boolean animate) {
        // Cancels any running animation so only one animation drives shownScore.
        if (animator != null) animator.cancel();
        if (animate) {
            animator = ValueAnimator.ofFloat(shownScore, score);
            animator.addUpdateListener(a -> {
                shownScore = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownScore = score;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height, which gives both bars round ends.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        // Example: width 300, maxScore 100 and shownScore 40 fill 120 px; a score above maxScore
        // fills the whole width.
        float filled = getWidth() * Math.min(1f, shownScore / maxScore);
        canvas.drawRoundRect(0, 0, filled, getHeight(), radius, radius, fillPaint);
    }
}
