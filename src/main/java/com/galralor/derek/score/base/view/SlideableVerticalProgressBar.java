/*
 * A vertical bar the user drags to set an integer value from 0 to a maximum. It fills from the
 * bottom up and draws the value as text in the middle of the filled part. Colors, sizes, the
 * limits and text visibility come from XML attributes in init, which also builds the three paints.
 * Touch maps the finger's y position to a value, redraws, and tells an optional listener about
 * drag start, each changed value and drag stop. The public setters clamp the value and redraw
 * without calling the listener.
 */
package com.galralor.derek.score.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.resources.AppStyleables;

public class SlideableVerticalProgressBar extends View {

    /**
     * This is the divisor in onDraw and setProgressFromY. setMaxProgress replaces non-positive
     * values with 100, while init takes the XML value as given.
     */
    public int maxProgress = 100;
    public int progress = 0;

    /**
     * The static defaults are set when the class loads, before any instance field, so these
     * initializers can refer to them even though they are declared below.
     */
    public int progressColor = DEFAULT_PROGRESS_COLOR;
    public int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    public int textColor = Color.WHITE;

    public float cornerRadius = 8f;
    public float textSize = 24f;

    public boolean showProgressText = true;

    public Paint progressPaint;
    public Paint backgroundPaint;
    public Paint textPaint;

    public RectF progressRect = new RectF();
    public RectF backgroundRect = new RectF();

    public OnProgressChangeListener progressListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; moves change the value only while it
     * is set.
     */
    public boolean dragging = false;

    public static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#4CAF50");
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#E0E0E0");

    public SlideableVerticalProgressBar(Context context) {
        super(context);
        init(null);
    }

    public SlideableVerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SlideableVerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs from every constructor. With null attrs the field defaults stay. The paints are built
     * after the attributes are read so they pick up the XML colors and text size.
     */
    public final void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    AppStyleables.SlideableVerticalProgressBar);

            maxProgress = ta.getInt(AppStyleables.SlideableVerticalProgressBar_maxProgress, 100);
            progress = ta.getInt(AppStyleables.SlideableVerticalProgressBar_progress, 0);
            progressColor = ta.getColor(AppStyleables.SlideableVerticalProgressBar_progressColor,
                    DEFAULT_PROGRESS_COLOR);
            backgroundColor = ta.getColor(AppStyleables.SlideableVerticalProgressBar_backgroundColor,
                    DEFAULT_BACKGROUND_COLOR);
            textColor = ta.getColor(AppStyleables.SlideableVerticalProgressBar_textColor,
                    Color.WHITE);
            cornerRadius = ta.getDimension(AppStyleables.SlideableVerticalProgressBar_cornerRadius,
                    8f);
            textSize = ta.getDimension(AppStyleables.SlideableVerticalProgressBar_textSize, 24f);
            showProgressText = ta.getBoolean(AppStyleables.SlideableVerticalProgressBar_showProgressText,
                    true);

            // Returns the TypedArray to the system, so it must not be read after this line.
            ta.recycle();
        }

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 绘制背景
        backgroundRect.set(0, 0, width, height);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 计算进度高度
        float progressHeight = (float) progress / maxProgress * height;
        // The fill height is the value's share of the view height, measured from the bottom. E.g.
        // progress 25 of 100 on a 400 px view gives a fill height of 100 and a top of 300.
        float progressTop = height - progressHeight;

        // 绘制进度
        progressRect.set(0, progressTop, width, height);
        // The fill uses the same corner radius, so its top corners are rounded too.
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);

        // 绘制进度文字
        if (showProgressText) {
            String progressText = String.valueOf(progress);
            // Centers the text in the filled part. Ascent is negative, so subtracting half of
            // descent plus ascent moves the baseline down by about half the glyph height. At
            // progress 0 the fill has no height and the text centers on the bottom edge.
            float textY = progressTop + progressHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(progressText, width / 2f, textY, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY keeps the given size. Any other mode uses defaults that scale with textSize,
        // capped by the limit under AT_MOST. E.g. textSize 24 gives 72 by 240, and an AT_MOST
        // height of 200 trims the height to 200.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // 如果宽度不是MATCH_PARENT或精确值，设置默认宽度
        if (widthMode != MeasureSpec.EXACTLY) {
            width = (int) (textSize * 3);
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // 如果高度不是MATCH_PARENT或精确值，设置默认高度
        if (heightMode != MeasureSpec.EXACTLY) {
            height = (int) (textSize * 10);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each handled action returns true, so the view keeps receiving the rest of the gesture
        // after ACTION_DOWN. Any other action goes to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (progressListener != null) {
                    progressListener.onDragStart();
                }
                // The down event already sets the value, so a tap without movement jumps the bar
                // to the touched height.
                setProgressFromY(event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setProgressFromY(event.getY());
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (progressListener != null) {
                    progressListener.onDragStop();
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    public final void setProgressFromY(float y) {
        int height = getHeight();
        // y is measured from the top, so it is inverted. E.g. y 100 in a 400 px view gives 0.75,
        // and with max 100 the value is 75. Touches above or below the view clamp to the maximum
        // or to 0.
        float percentage = 1f - (y / height);
        percentage = Math.max(0f, Math.min(1f, percentage));

        // The cast truncates, so the maximum is reached only when the finger is at or above the
        // top edge.
        int newProgress = (int) (percentage * maxProgress);

        // The redraw and the listener fire only when the integer value changes, so small moves
        // within one step send nothing.
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();

            if (progressListener != null) {
                progressListener.onProgressChanged(progress);
            }
        }
    }

    /**
     * onProgressChanged is called only from touch handling; setProgress and setMaxProgress do not
     * call it.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
        void onDragStart();
        void onDragStop();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor to recolor the track paint instead of the view's
        // background. Like the other color setters, it changes the paint only and leaves the color
        // fields from init unchanged.
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // A non-positive maximum falls back to 100. The current value is lowered if it now exceeds
        // the maximum, without notifying the listener.
        this.maxProgress = maxProgress > 0 ? maxProgress : 100;
        if (progress > this.maxProgress) {
            progress = this.maxProgress;
        }
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    public void setProgress(int progress) {
        // Clamps to 0..maxProgress: with max 100, setProgress(150) stores 100 and setProgress(-5)
        // stores 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > maxProgress) {
            progress = maxProgress;
        }

        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

}
