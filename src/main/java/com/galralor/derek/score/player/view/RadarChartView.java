/*
 * Draws a five-axis radar chart of singing scores, with axes 72 degrees apart going clockwise from
 * the top. onSizeChanged sets the center and radius that every draw helper reads. onDraw then
 * layers grid circles and axes, a background pentagon, the score polygon, and name and number
 * labels. Either setScores overload replaces the scores and restarts a 1.5 second animation that
 * grows the score polygon outward from the center. Paints are built once in init and reused, so
 * helpers that change a paint restore it afterwards.
 */
package com.galralor.derek.score.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galralor.derek.score.player.rating.PitchView;

import app.resources.AppStrings;

import app.resources2.DimensionIds;

/**
 * 五维雷达图控件
 * 用于展示唱歌的五个维度评分：音准、情感、节奏、气息、技巧
 */
public class RadarChartView extends View {

    // 维度数量（5个维度）
    private static final int DIMENSION_COUNT = 5;
    /**
     * Static and so shared by every instance; each init call replaces it with localized names, so
     * the literal only applies before the first view is built.
     */
    private static String[] DIMENSIONS = {"音准", "情感", "节奏", "气息", "技巧"};

    // 雷达图参数
    private int[] scores = {70, 50, 80, 60, 90};//各维度评分（0-100）
    private PointF center;//中心点
    private float radius;//雷达图半径
    /**
     * Multiplies each score's distance from the center; it stays 1 until an animation starts, so
     * scores show at full size by default.
     */
    private float animationProgress = 1.0f;//动画进度（0-1）

    // 画笔
    private Paint radarPaint;//雷达图画笔
    private Paint scorePaint;//评分区域画笔
    private Paint textPaint;//文字画笔
    private Paint gridPaint;//网格画笔

    // 颜色配置
    private int radarColor;//雷达图颜色
    private int scoreColor;//评分区域颜色
    private int textColor;//文字颜色
    private int gridColor;//网格颜色

    // 尺寸配置
    private int dimensionsTextSize = 38;//维度分数文字大小
    private int scoresTextSize = 32;//维度名称文字大小

    // 动画
    private ValueAnimator animator;

    final private Context mContext;

    public RadarChartView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs from each constructor after mContext is assigned, since the string and dimension
     * lookups here read it.
     */
    private void init() {
        radarColor = Color.parseColor("#88888888");
        scoreColor = Color.parseColor("#E73653");
        textColor = Color.WHITE;
        gridColor = Color.parseColor("#88888888");

        DIMENSIONS = new String[]{mContext.getString(AppStrings.pitch), mContext.getString(AppStrings.emotion),
                mContext.getString(AppStrings.rhythm), mContext.getString(AppStrings.breath),
                mContext.getString(AppStrings.technique)};

        // Pixel sizes from resources replace the field defaults, so the two literals only matter
        // before init runs.
        dimensionsTextSize = mContext.getResources().getDimensionPixelSize(DimensionIds.x38);
        scoresTextSize = mContext.getResources().getDimensionPixelSize(DimensionIds.x32);

        // 初始化雷达图画笔
        radarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        radarPaint.setStyle(Paint.Style.FILL);
        radarPaint.setColor(radarColor);

        // 初始化评分区域画笔
        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        scorePaint.setColor(scoreColor);
        // Set after setColor because setColor also sets the alpha from the color; setScoreColor
        // repeats this for the same reason.
        scorePaint.setAlpha(150);

        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化网格画笔
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2);

        center = new PointF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算中心点和半径
        center.set(w / 2f, h / 2f);
        // Using 35 percent of the shorter side leaves room for labels at 1.1 times the radius; a
        // 1080 by 800 view gives center (540, 400) and radius 280.
        radius = Math.min(w, h) * 0.35f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each layer paints over the one before, so the background pentagon covers the inner grid
        // and the labels end on top.
        drawGrid(canvas);// 先绘制网格

        drawRadarBackground(canvas);// 再绘制雷达图背景

        drawScoreArea(canvas);// 绘制评分区域
        drawDimensionLabels(canvas);// 绘制维度标签
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas) {
        //绘制同心圆网格（5层）
        int gridLevels = 5;
        for(int i = 1; i <= gridLevels; i++) {
            float levelRadius = radius * i / gridLevels;
            // Alpha falls by 10 per ring, from 90 on the innermost to 50 on the outermost; it
            // stays on gridPaint, so the axes drawn next use 50.
            gridPaint.setAlpha(100 - i * 10);// 远离中心的网格更淡
            canvas.drawCircle(center.x, center.y, levelRadius, gridPaint);
        }

        //绘制五个维度轴线
        float angleStep = (float) (2 * Math.PI / DIMENSION_COUNT);
        for(int i = 0; i < DIMENSION_COUNT; i++) {
            // Because x uses sine and y subtracts cosine on a downward y axis, index 0 points
            // straight up and each next axis turns 72 degrees clockwise.
            double angle = i * angleStep; // 角度，从顶部开始
            float x = (float) (center.x + radius * Math.sin(angle));
            float y = (float) (center.y - radius * Math.cos(angle));
            canvas.drawLine(center.x, center.y, x, y, gridPaint);// 绘制轴线
        }
    }

    /**
     * 绘制雷达图背景
     */
    private void drawRadarBackground(Canvas canvas) {
        Path radarPath = new Path();        // 创建路径

        float angleStep = (float) (2 * Math.PI / DIMENSION_COUNT);
        for (int i = 0; i < DIMENSION_COUNT; i++) {
            // 计算每个顶点的坐标
            double angle = i * angleStep; // 角度
            float x = (float) (center.x + radius * Math.sin(angle));
            float y = (float) (center.y - radius * Math.cos(angle));
            // The first vertex starts the path and later ones extend it; close adds the edge back
            // to the first vertex.
            if(i == 0) {
                radarPath.moveTo(x, y); // 移动到第一个点
            }else {
                radarPath.lineTo(x, y); // 连接其他点
            }
        }
        radarPath.close(); // 闭合路径

        canvas.drawPath(radarPath, radarPaint);// 绘制雷达图背景
    }

    /**
     * 绘制评分区域
     */
    private void drawScoreArea(Canvas canvas) {
        Path scorePath = new Path();// 创建路径

        float angleStep = (float) (2 * Math.PI / DIMENSION_COUNT);
        for (int i = 0; i < DIMENSION_COUNT; i++) {
            float ratio = scores[i] / 100f;// 根据分数计算每个顶点的位置
            // A score is a fraction of the radius; score 80 on index 2 with radius 350 at full
            // progress gives 280, about 165 right of and 227 below the center.
            float scoreRadius = radius * ratio * animationProgress; // 应用动画进度

            double angle = i * angleStep;// 角度
            float x = (float) (center.x + scoreRadius * Math.sin(angle));
            float y = (float) (center.y - scoreRadius * Math.cos(angle));

            if (i == 0) {
                scorePath.moveTo(x, y);                 // 移动到第一个点
            } else {
                scorePath.lineTo(x, y);             // 连接其他点
            }
        }
        scorePath.close(); // 闭合路径

        canvas.drawPath(scorePath, scorePaint);    // 绘制评分区域填充

        // 绘制评分区域边框
        scorePaint.setStyle(Paint.Style.STROKE);
        // The same path is drawn again as an opaque 3-pixel outline over the translucent fill.
        scorePaint.setStrokeWidth(3);
        scorePaint.setAlpha(255);
        canvas.drawPath(scorePath, scorePaint);

        // 恢复填充样式
        scorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Restoring style and alpha keeps the next onDraw's fill translucent; without it later
        // frames would draw only an opaque stroke.
        scorePaint.setAlpha(150);
    }

    /**
     * 绘制维度标签
     */
    private void drawDimensionLabels(Canvas canvas) {
        float angleStep = (float) (2 * Math.PI / DIMENSION_COUNT);
        // Labels sit 10 percent beyond the outer ring, inside the margin left by the 0.35 factor.
        float labelRadius = radius * 1.1f;// 稍微远离顶点
        for (int i = 0; i < DIMENSION_COUNT; i++) {
            double angle = i * angleStep;
            float x = (float) (center.x + labelRadius * Math.sin(angle));
            float y = (float) (center.y - labelRadius * Math.cos(angle));

            // 调整文本位置，避免与轴线重叠
            float textOffsetY = textPaint.getTextSize() / 3;
            float textOffsetX = 0;
            // With five axes DIMENSION_COUNT / 2 is 2, so index 0 (top) moves text up, index 2 at
            // 144 degrees moves it down, index 1 shifts right and indexes 3 and 4 shift left.
            // Offsets use the size textPaint holds at that point, which after the first label is
            // dimensionsTextSize.
            if(i == 0) {
                // 顶部，文字在上方
                textOffsetY = - textPaint.getTextSize() / 2;
            }else if(i == DIMENSION_COUNT / 2) {
                // 底部，文字在下方
                textOffsetY = textPaint.getTextSize();
            }else if(i < DIMENSION_COUNT / 2) {
                // 右侧，文字在右侧
                textOffsetX = textPaint.getTextSize() / 2;
            }else {
                // 左侧，文字在左侧
                textOffsetX = - textPaint.getTextSize() / 2;
            }

            // The name is drawn semi-transparent at scoresTextSize, then the number opaque at
            // dimensionsTextSize.
            textPaint.setAlpha(166); // 设置透明度
            textPaint.setTextSize(scoresTextSize);
            canvas.drawText(DIMENSIONS[i], x + textOffsetX, y + textOffsetY, textPaint);

            textPaint.setAlpha(255); // 设置透明度
            textPaint.setTextSize(dimensionsTextSize);
            // The number's baseline is one text size below the name's, so it appears under the
            // name.
            canvas.drawText(String.valueOf(scores[i]), x + textOffsetX,
                    y + textOffsetY + textPaint.getTextSize() , textPaint);
        }
    }

    /**
     * 设置各维度评分
     */
    public void setScores(PitchView.ScoreDimensions dimensions) {
        // This order decides which score lands on which axis and must match the DIMENSIONS order.
        scores = new int[]{dimensions.pitchAccuracy, dimensions.emotion, dimensions.rhythm,
                dimensions.breath, dimensions.technique};
        animationProgress = 0f; // 重置动画进度
        startAnimation();       // 开始动画
    }

    public void setScores(int[] scores) { // 设置各维度评分
        // Null or wrong-length arrays are ignored, keeping the old scores and not restarting the
        // animation.
        if(scores == null || scores.length != DIMENSION_COUNT)
            return;         // 评分数组长度必须等于维度数量
        // The caller's array itself is kept, so later writes to it show on the next redraw.
        this.scores = scores;   // 更新评分数组
        animationProgress = 0f; // 重置动画进度
        startAnimation();       // 开始动画
    }

    /**
     * 设置颜色
     */
    public void setRadarColor(int color) {
        this.radarColor = color;
        radarPaint.setColor(color);
        invalidate();
    }

    public void setScoreColor(int color) {
        this.scoreColor = color;
        scorePaint.setColor(color);
        scorePaint.setAlpha(150);
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setGridColor(int color) {
        this.gridColor = color;
        gridPaint.setColor(color);
        invalidate();
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // Cancelling first stops two animators writing animationProgress at once.
        if(animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame stores the eased 0 to 1 value and invalidates, so drawScoreArea redraws the
        // polygon larger until full size.
        animator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Progress is forced to 1 so any later draw shows scores at full size rather than frozen
        // mid-animation.
        if(animator != null) {
            animator.cancel();
            animationProgress = 1.0f;
        }
    }
}
