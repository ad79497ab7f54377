/*
 * Draws a horizontally scrolling piano-roll of score notes as rounded bars, with a per-second
 * grid, C pitch lines and a red time cursor, and paints green the parts of each note where a
 * time-stamped pitch track matched it. setData loads the notes and the time-to-pitch map, builds
 * the matched segments, fits pitchScale and timeScale to the view and resets the scroll. Every
 * drawing step maps data through timeToX and pitchToY, so timeScale, pitchScale, pitchCenter and
 * baseY are state shared by drawing, setters and gestures. offsetX is the content x shown at the
 * left edge, and drag, fling, pinch and tap handlers all change it.
 */
package com.galralor.derek.score.player.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import app.resources2.DimensionIds;

import com.galralor.derek.score.player.entity.SungSegment;

import score.midi.ScoreMidiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class PitchTrajectoryView extends View {

    public List<MidiScoreParser.NoteRecord> notes = new ArrayList<>(); // 原始音符列表
    /**
     * Filled only by setData; ballTimes and ballPitches below are parallel lists appended in the
     * same loop, so index i of each describes the same sample.
     */
    public NavigableMap<Long, Integer> ballPitchByTime = new TreeMap<>(); // 时间 -> 音高（有序，NavigableMap）
    public List<Long> ballTimes = new ArrayList<>(); // 排序的时间列表
    public List<Integer> ballPitches = new ArrayList<>(); // 对应的音高列表

    // 已唱部分（用于高亮）：每个音符对应一组已唱区间/点
    public Map<MidiScoreParser.NoteRecord, List<SungSegment>> sungSegments = new ConcurrentHashMap<>();

    // 视图变换参数
    public float timeScale = 0.3f;            // 1ms 对应 0.3 像素
    public float pitchScale = 12f;            // MIDI 每个半音的像素量（调整音符高度）
    /**
     * updatePitchRange overwrites this with the lowest pitch found minus 2, so that pitch then
     * sits exactly on baseY.
     */
    public int pitchCenter = 60;              // 当前中心MIDI音高（C4）
    public float noteHalfHeight = 12f;       // 音符半高

    // 视图尺寸
    public float viewWidth = 0f;
    public float viewHeight = 0f;
    /**
     * Set in onSizeChanged to the view height minus bottomPadding; pitchToY places pitchCenter
     * here and higher pitches above it.
     */
    public float baseY = 0f;                  // 底部基准 Y（可根据视图高度调整）

    // 手势与滚动
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public OverScroller scroller;
    /**
     * Content-space x drawn at the left edge; a drag can push it past minOffset or maxOffset, and
     * computeScroll clamps it back into range.
     */
    public float offsetX = 0f;
    public float minOffset = 0f;
    public float maxOffset = 0f;

    public long currentTime = 0L;             // 当前时间（ms）
    public float ballX = 0f;
    public float ballY = 0f;

    /**
     * Stays -1, with currentBallTime also -1, while there is no pitch data to look up.
     */
    public int currentBallPitch = -1;
    public long currentBallTime = 0L;

    // 画笔复用
    public Paint noteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint trajectoryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 当前时间游标画笔

    public Paint secondGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 秒格画笔

    public Paint pitchLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 音阶线画笔

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 文字画笔

    public Paint lightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 秒线为浅灰

    public Paint sungMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint sungPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 已唱区高亮画笔

    /**
     * Static, so every instance shares one rectangle; each draw call sets it just before use,
     * which avoids allocating per frame.
     */
    public static final RectF tmpRect = new RectF();

    public float lastTouchX = 0f;

    /**
     * Bounds used by setTimeScale, pinch zoom and the fit in updatePitchRange.
     */
    public float minTimeScale = 0.1f;
    public float maxTimeScale = 3.0f;

    public interface OnTimeChangeListener {
    }

    public PitchTrajectoryView(Context context) {
        super(context);
        init(context);
    }

    public PitchTrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PitchTrajectoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Paints are set up before the detectors; the field initializers for bottomPadding and
     * topPadding run before any constructor body calls this, so the resource values set here
     * replace 200 and 100.
     */
    public final void init(Context context) {
        initPaints();
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        scroller = new OverScroller(context);

        setClickable(true);
        setFocusable(true);

        // 默认参数
        timeScale    = 0.3f;
        offsetX      = 0f;
        noteHalfHeight = context.getResources().getDimensionPixelSize(DimensionIds.y15);
        bottomPadding = context.getResources().getDimension(DimensionIds.y50);
        topPadding = context.getResources().getDimension(DimensionIds.y50);
    }

    public float bottomPadding = 200;
    public float topPadding = 100;

    public final void initPaints() {
        noteFillPaint.setStyle(Paint.Style.FILL);
        noteFillPaint.setStrokeWidth(4f);
        noteFillPaint.setColor(Color.LTGRAY);

        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(Color.RED);

        trajectoryPaint.setStyle(Paint.Style.STROKE);
        trajectoryPaint.setStrokeWidth(6f);
        trajectoryPaint.setColor(Color.parseColor("#2196F3")); // 蓝色
        trajectoryPaint.setStrokeCap(Paint.Cap.ROUND);
        trajectoryPaint.setStrokeJoin(Paint.Join.ROUND);

        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(4f);
        cursorPaint.setColor(Color.RED); // 红色

        secondGridPaint.setStyle(Paint.Style.STROKE);
        secondGridPaint.setStrokeWidth(2f);
        secondGridPaint.setColor(Color.parseColor("#B0BEC5"));
        secondGridPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0)); // 虚线

        pitchLinePaint.setStyle(Paint.Style.STROKE);
        pitchLinePaint.setStrokeWidth(1f);
        pitchLinePaint.setColor(Color.parseColor("#E0E0E0"));

        lightLinePaint.setStyle(Paint.Style.STROKE);
        lightLinePaint.setStrokeWidth(1f);
        lightLinePaint.setColor(Color.parseColor("#F5F5F5")); // 浅灰色

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(getResources().getDimensionPixelSize(DimensionIds.x36));
        textPaint.setTextAlign(Paint.Align.LEFT);;

        sungPaint.setStyle(Paint.Style.FILL);
        sungPaint.setColor(Color.RED);

        sungMarkerPaint.setStyle(Paint.Style.FILL);
        sungMarkerPaint.setColor(Color.RED);
    }

    /* ----------------- 工具方法 ----------------- */

    public final float timeToX(long timeMs) {
        // Gives content x with no scroll applied; at 0.3 px/ms, 2000 ms maps to 600 px.
        return timeMs * timeScale;
    }

    public final float pitchToY(int pitch) {
        // Screen y grows downward, so higher pitches get smaller y: with baseY 800, pitchCenter 60
        // and pitchScale 12, pitch 64 maps to 800 - 4 * 12 = 752.
        if (pitch < 0) return baseY; // 只有缺失时才返回底部
        return baseY - (pitch - pitchCenter) * pitchScale;
    }

    public final long pixelToTime(float pixelX) {
        // Inverse of timeToX; the cast drops fractions, so 100 px at 0.3 px/ms gives 333 ms.
        return (long) (pixelX / timeScale);
    }

    /**
     * Content width comes from the current timeScale, so this must run again after any change to
     * the scale or the data; offsetX is clamped into [0, maxOffset] as well.
     */
    public final void updateScrollBounds() {
        float contentWidth = getContentWidth();
        viewWidth = getWidth();
        maxOffset = Math.max(0f, contentWidth - viewWidth);
        minOffset = 0f;

        // 确保当前 offset 也在范围内
        offsetX = Math.max(0f, Math.min(offsetX, maxOffset));
    }

    public final void scrollToTime(long targetTime) {
        // Only moves the view when the target is off screen, leaving a 50 px margin: at offset 0,
        // width 1000 and target x 1200, offsetX becomes 1200 - 1000 + 50 = 250.
        float targetX = timeToX(targetTime);
        float visibleStart = offsetX;
        float visibleEnd = offsetX + viewWidth;

        if (targetX < visibleStart) {
            offsetX = Math.max(minOffset, targetX - 50f); // 预留一点空间
        } else if (targetX > visibleEnd) {
            offsetX = Math.min(maxOffset, targetX - viewWidth + 50f);
        }

        updateScrollBounds();
    }

    private float getContentWidth() {
        // The last ballTimes element is taken as the latest sample, which holds only if the map
        // given to setData iterated in ascending key order; 200 px of trailing space is added
        // after the end.
        if (notes.isEmpty() && ballTimes.isEmpty()) return 0;

        long totalDuration = 0;

        // 从 notes 中取最大结束时间
        for (MidiScoreParser.NoteRecord n : notes) {
            totalDuration = Math.max(totalDuration, n.startMillis + n.durationMillis);
        }

        // 从 ball 轨迹中取最大时间
        if (!ballTimes.isEmpty()) {
            totalDuration = Math.max(totalDuration, (Long) ballTimes.get(ballTimes.size() - 1));
        }

        return timeToX(totalDuration) + 200f; // 额外留空
    }

    public final void updatePitchRange() {
        // With no data the previous pitch and time scales are kept.
        if (notes.isEmpty() && ballTimes.isEmpty()) return;

        int minPitch = 127;
        int maxPitch = 0;

        // 从 ball 数据中计算音高范围
        for (Integer pitch : ballPitches) {
            // Only positive pitch samples widen the range; a note's velocity field is used as its
            // pitch here and in drawing.
            if (pitch > 0) {
                minPitch = Math.min(minPitch, pitch);
                maxPitch = Math.max(maxPitch, pitch);
            }
        }

        // 从 notes 中补充范围
        for (MidiScoreParser.NoteRecord n : notes) {
            minPitch = Math.min(minPitch, n.velocity);
            maxPitch = Math.max(maxPitch, n.velocity);
        }

        // 留一点边界
        minPitch = Math.max(0, minPitch - 2);
        maxPitch = Math.min(127, maxPitch + 2);

        // Anchoring the lowest shown pitch on baseY keeps the whole range above the bottom
        // padding.
        pitchCenter = minPitch;

        // 调整 pitchScale，让所有音高都能显示
        int range = maxPitch - minPitch;
        // Example: height 1000 with 100 px padding on each side leaves 800 px, and a range of 20
        // semitones gives 40 px per semitone, kept within 5 to 50.
        if (range > 0 && viewHeight > 0) {
            float availableHeight = viewHeight - bottomPadding - topPadding;
            pitchScale = Math.max(5f, Math.min(availableHeight / range, 50f));
        }

        // 同时调整 timeScale 让整个数据集可见
        long totalDuration = getTotalDuration();
        // Fits the song into 70% of the width but within the timeScale bounds: a 60000 ms song in
        // a 1080 px view asks for 756 / 60000 = 0.0126, which is raised to 0.1.
        if (totalDuration > 0 && viewWidth > 0) {
            float targetWidth = viewWidth * 0.7f; // 使用70%的屏幕宽度
            timeScale = Math.max(minTimeScale, Math.min(targetWidth / totalDuration, maxTimeScale));
        }
    }

    /**
     * Same end-time rule as getContentWidth but in milliseconds and with no padding; the grid
     * loops call it to know where to stop.
     */
    private long getTotalDuration() {
        long totalDuration = 0;

        for (MidiScoreParser.NoteRecord n : notes) {
            totalDuration = Math.max(totalDuration, n.startMillis + n.durationMillis);
        }

        if (!ballTimes.isEmpty()) {
            totalDuration = Math.max(totalDuration, (Long) ballTimes.get(ballTimes.size() - 1));
        }

        return totalDuration;
    }

    /*
     * 查找离给定时间最近的球位置时间点
     */
    public final Long nearestBallTime(long listenTimeMs) {
        // Uses the sorted keys to check just the neighbours on each side; on a tie the earlier
        // sample wins, so with keys 1000 and 1200 a query of 1100 returns 1000.
        if (ballPitchByTime.isEmpty()) return null;

        Long ceil = (Long) ballPitchByTime.ceilingKey(listenTimeMs);
        Long floor = (Long) ballPitchByTime.floorKey(listenTimeMs);

        if (ceil == null && floor == null) return null;
        if (ceil == null) return floor;
        if (floor == null) return ceil;

        return (Math.abs(ceil - listenTimeMs) < Math.abs(floor - listenTimeMs)) ? ceil : floor;
    }

    /*
     * 将已唱时间写入音符已唱区间 (合并间隔不超过阈值的区间)
     */
    public final void recordSung(MidiScoreParser.NoteRecord n, long timeMs) {
        // Creates the list on first use, so calls for a note not yet in the map still work.
        List<SungSegment> segs = sungSegments.get(n);
        if (segs == null) {
            segs = new ArrayList<>();
            sungSegments.put(n, segs);
        }
        // 合并策略：如果最后一段结束时间离当前 <= 500ms，则合并延长
        if (segs.isEmpty()) {
            segs.add(new SungSegment(timeMs, timeMs));
            return;
        }
        // Assumes calls arrive in ascending time for a note: with last segment 1000 to 1200, a
        // sample at 1600 (gap 400) extends it to 1600, while one at 2200 (gap 600) starts a new
        // single-point segment.
        SungSegment last = segs.get(segs.size() - 1);
        long gap = timeMs - last.endMs;
        if (gap <= 500L) {
            last.endMs = timeMs;
        } else {
            segs.add(new SungSegment(timeMs, timeMs));
        }
    }

    /*
     构建所有音符的已唱区间（在数据加载完成后调用）
     compareThreshold 定义程度：如果 |ballPitch - note.velocity| <= compareThreshold 视为演唱
    */
    public final void buildSungSegments() {
        // Resets every note's list first, so earlier matches are dropped and each note ends with a
        // list, even an empty one.
        if (notes == null || notes.isEmpty() || ballPitchByTime.isEmpty()) return;

        for (MidiScoreParser.NoteRecord n : notes) {
            sungSegments.put(n, new ArrayList<SungSegment>());
        }
        for (MidiScoreParser.NoteRecord n : notes) {
            long noteStart = n.startMillis;
            long noteEnd = n.startMillis + n.durationMillis;
            // subMap is half-open, so a sample exactly at the note's end time falls outside the
            // note.
            SortedMap<Long, Integer> sub = ballPitchByTime.subMap(noteStart, noteEnd);
            List<SungSegment> segs = sungSegments.get(n);
            for (Map.Entry<Long, Integer> e : sub.entrySet()) {
                long t = e.getKey();
                int bp = e.getValue();
                int compareThreshold = 0; // 使用固定的阈值，也可以根据需要进行调整
                // A threshold of 0 needs an exact match between the sample pitch and the note's
                // velocity value.
                if (Math.abs(bp - n.velocity) <= compareThreshold) {
                    recordSung(n, t);
                }
            }
        }
    }

    /*
     数据设置入口
     notes  解析得到的音符
     ballPitchByTime 球位置数据（时间 -> 音高），可为 null（无演唱）
     */
    public void setData(List notes, Map ballPitchByTime) {
        // The caller's list is kept by reference rather than copied; the raw types mean the
        // elements must be NoteRecord and the map entries Long to Integer, or the casts fail.
        this.notes = notes != null ? notes : new ArrayList<>();
        this.ballPitchByTime.clear();
        this.ballTimes.clear();
        this.ballPitches.clear();
        this.sungSegments.clear();

        if (ballPitchByTime != null) {
            this.ballPitchByTime.clear();
            this.ballTimes.clear();
            this.ballPitches.clear();

            for (Map.Entry e : (Set<Map.Entry>) ballPitchByTime.entrySet()) {
                Long timeMs = (Long) e.getKey();
                Integer pitch = (Integer) e.getValue();
                // Entries with a null time or pitch are skipped, so all three stores stay the same
                // size.
                if (timeMs != null && pitch != null) {
                    this.ballPitchByTime.put(timeMs, pitch);
                    this.ballTimes.add(timeMs);
                    this.ballPitches.add(pitch);
                }
            }

            Log.d("PitchTrajectoryView", "Loaded " + this.ballPitchByTime.size() + " ball positions");

            // 构建已唱区间
            buildSungSegments();
        }

        // 更新音高范围
        updatePitchRange();

        // 更新滚动边界
        updateScrollBounds();

        // 重置视图
        offsetX = 0f;
        currentTime = 0L;
        updateCurrentBall(currentTime);

        invalidate();
    }

    /**
     * Snaps to the nearest stored sample rather than interpolating, and caches the ball's content
     * position for that sample.
     */
    public final void updateCurrentBall(long time) {
        if (ballPitchByTime.isEmpty()) {
            currentBallPitch = -1;
            currentBallTime = -1;
            return;
        }

        Long nearestTime = nearestBallTime(time);
        if (nearestTime != null) {
            currentBallTime = nearestTime;
            currentBallPitch = (Integer) ballPitchByTime.get(nearestTime);
            ballX = timeToX(currentBallTime);
            ballY = pitchToY(currentBallPitch);
        } else {
            currentBallPitch = -1;
            currentBallTime = -1;
        }
    }

    /**
     * 设置当前时间（毫秒）
     */
    public void setCurrentTime(long ms) {
        currentTime = ms;
        // Scrolls before the ball update so the cursor stays on screen once the view redraws.
        scrollToTime(currentTime);
        updateCurrentBall(currentTime);
        invalidate();
    }

    /**
     * 设置音高中心
     */
    public void setPitchCenter(int pitch) {
        pitchCenter = pitch;
        invalidate();
    }

    /**
     * 设置音高缩放比例（像素/半音）
     */
    public void setPitchScale(float scaleY) {
        pitchScale = scaleY;
        invalidate();
    }

    /**
     * 设置时间缩放比例
     */
    public void setTimeScale(float ratio) {
        // Clamped to the zoom bounds, then bounds are recomputed because content width depends on
        // the scale.
        timeScale = Math.max(minTimeScale, Math.min(ratio, maxTimeScale));
        updateScrollBounds();
        invalidate();
    }

    public float getTimeScale() {
        return timeScale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public long getCurrentDisplayTime() {
        return currentTime;
    }

    public int getCurrentBallPitch() {
        return currentBallPitch;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
    }

    /**
     * 返回当前歌曲的整体准确度（百分比）
     * 准确度 = 总唱对时长 / 总音符时长 * 100
     */
    public float getAccuracyPercentage() {
        // Both totals are int millisecond sums: notes lasting 4000 ms in all with 1000 ms of sung
        // segments give 25%. Single-point segments add 0.
        int totalNoteDuration = getTotalNoteDuration();
        if (totalNoteDuration == 0) return 0f;
        int totalSungDuration = getTotalSungDuration();
        return ((float) totalSungDuration / totalNoteDuration) * 100f;
    }

    public int getTotalNoteDuration() {
        int total = 0;
        for (MidiScoreParser.NoteRecord note : notes) {
            total += note.durationMillis;
        }
        return total;
    }

    public int getTotalSungDuration() {
        int total = 0;
        for (List<SungSegment> segments : sungSegments.values()) {
            for (SungSegment seg : segments) {
                // Segment lengths come from recordSung, so a note counts only the time between
                // merged samples, not the span after the last one.
                total += seg.endMs - seg.startMs;
            }
        }

        return total;
    }

    /* ----------------- 绘制 ----------------- */

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height must be stored before updatePitchRange, which fits both scales to them.
        viewWidth = w;
        viewHeight = h;
        baseY = viewHeight - bottomPadding;
        updatePitchRange();
        updateScrollBounds();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewWidth <= 0 || viewHeight <= 0) return;

        canvas.save();
        // Grid, pitch lines and notes are drawn in content coordinates; the cursor is drawn after
        // restore and subtracts offsetX itself.
        canvas.translate(-offsetX, 0);

        drawTimeGrid(canvas); // 画竖直时间网格（浅色）
        drawPitchLines(canvas); // 画水平音阶线（基于 pitchCenter/pitchScale）
        drawSecondGrid(canvas); // 绘制秒格

        drawNotes(canvas); // 画音符（已唱区域使用绿色覆盖）

        canvas.restore();
        drawCursor(canvas); // 画当前时间游标（屏幕坐标）

        // Asks for another frame after every draw, so the view keeps redrawing and computeScroll
        // runs each frame to move any fling or spring-back.
        postInvalidateOnAnimation(); // 支持滚动动画
    }

    public final void drawTimeGrid(Canvas canvas) {
        // 浅色时间网格（每秒一条）
        lightLinePaint.setColor(Color.parseColor("#F0F0F0"));
        // One line per 1000 ms from 0 up to the total duration, at the same x as the dashed lines
        // in drawSecondGrid.
        for (int t = 0; t <= getTotalDuration(); t += 1000) {
            float x = timeToX(t);
            canvas.drawLine(x, 0, x, viewHeight, lightLinePaint);
        }
    }

    // 音符绘制
    public final void drawNotes(Canvas canvas) {
        if (notes == null || notes.isEmpty()) return;

        // drawCursor and the grid labels change the shared textPaint size, colour and alignment,
        // so they are set again here before labels.
        textPaint.setTextSize(getResources().getDimensionPixelSize(DimensionIds.x36));
        textPaint.setColor(Color.WHITE);

        for (MidiScoreParser.NoteRecord n : notes) {
            int pitch = n.velocity;
            float y = pitchToY(pitch);
            float left = timeToX(n.startMillis);
            float right = timeToX(n.startMillis + n.durationMillis);

            // 如果音符为可视区域外，则不绘制(节省绘制开销)
            if (right - offsetX < -100f || left - offsetX > viewWidth + 100f) continue;

            // 绘制基底音符（灰色）
            noteFillPaint.setColor(Color.LTGRAY);
            noteFillPaint.setStyle(Paint.Style.FILL);
            tmpRect.set(left, y - noteHalfHeight, right, y + noteHalfHeight);
            // Corner radius equal to the half height gives bars with fully rounded ends.
            canvas.drawRoundRect(tmpRect, noteHalfHeight, noteHalfHeight, noteFillPaint);

            // 音符上方文字
            ScoreMidiManager.INSTANCE.drawNoteLabel(n.velocity, left, 20, canvas, textPaint);

            // 已唱区域覆盖 —— 绘制白底绿色圆角矩形覆盖对应部分
            List<SungSegment> segs = sungSegments.get(n);
            if (segs != null && !segs.isEmpty()) {
                for (SungSegment s : segs) {
                    float segLeft = timeToX(s.startMs);
                    float segRight = timeToX(s.endMs);
                    if (segLeft > segRight) { // 防御
                        float tmp = segLeft; segLeft = segRight; segRight = tmp;
                    }
                    // 空区间不绘制
                    if (segLeft >= segRight) continue;

                    sungPaint.setColor(Color.WHITE);
                    tmpRect.set(segLeft, y - noteHalfHeight, segRight, y + noteHalfHeight);
                    // A white bar is drawn first, then a green bar inset by 2 px on each side,
                    // which leaves a thin white outline round each matched part.
                    canvas.drawRoundRect(tmpRect, noteHalfHeight, noteHalfHeight + 1f, sungPaint);

                    sungPaint.setColor(Color.GREEN); // 绿色覆盖
                    tmpRect.set(segLeft + 2f, y - noteHalfHeight + 2f, segRight - 2f, y + noteHalfHeight - 2f);
                    canvas.drawRoundRect(tmpRect, noteHalfHeight, noteHalfHeight, sungPaint);
                }
            }

        }
    }

    public final void drawCursor(Canvas canvas) {
        // Nothing is drawn at time 0 or below, so the cursor appears only after a tap or
        // setCurrentTime.
        if (currentTime <= 0) return;

        // Converted to screen x by hand because the canvas translation was already undone.
        float x = timeToX(currentTime) - offsetX;
        if (x >= 0 && x <= viewWidth) {
            // 绘制时间游标线
            cursorPaint.setColor(Color.RED);
            cursorPaint.setStrokeWidth(3f);
            canvas.drawLine(x, 0, x, viewHeight, cursorPaint);

            // 绘制时间标签
            String timeText = formatTime(currentTime);
            textPaint.setTextSize(20f);
            textPaint.setColor(Color.RED);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(timeText, x, 30, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT); // 重置
        }
    }

    public final void drawPitchLines(Canvas canvas) {
        String[] noteNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

        // 绘制可见范围内的音阶线
        int startPitch = pitchCenter - 20;
        int endPitch = pitchCenter + 20;

        // Covers 20 semitones either side of pitchCenter, but only multiples of 12 draw a line and
        // label; pitch 60 gives octave 60 / 12 - 1 = 4, so the label is C4.
        for (int p = startPitch; p <= endPitch; p++) {
            if (p > 127) continue;

            float y = pitchToY(p);
            int octave = p / 12 - 1;
            int noteIdx = p % 12;

            // 绘制横线
            if (noteIdx == 0) { // C音阶
                pitchLinePaint.setColor(Color.parseColor("#FF9800")); // 橙色
                pitchLinePaint.setStrokeWidth(2f);
                // The line runs from the content origin to the song's end, so it scrolls with the
                // notes.
                canvas.drawLine(0, y, timeToX(getTotalDuration()), y, pitchLinePaint);
            }

            // 绘制音高标签
            if (noteIdx == 0) { // 只显示C的标签
                String label = noteNames[noteIdx] + octave;
                textPaint.setTextSize(24f);
                textPaint.setColor(Color.DKGRAY);
                canvas.drawText(label, 5f, y - 5, textPaint);
            }
        }
    }

    public final void drawSecondGrid(Canvas canvas) {
        long totalDuration = getTotalDuration();

        // A label is added every fifth line, centred on it near the bottom edge; alignment is set
        // back to LEFT afterwards because textPaint is shared.
        for (long time = 0; time <= totalDuration; time += 1000) { // 每秒一条线
            float x = timeToX(time);

            // 绘制秒线（虚线）
            secondGridPaint.setColor(Color.parseColor("#B0BEC5"));
            canvas.drawLine(x, 0, x, viewHeight, secondGridPaint);

            // 每5秒显示时间标签
            if (time % 5000 == 0) {
                String timeText = formatTime(time);
                textPaint.setTextSize(20f);
                textPaint.setColor(Color.GRAY);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(timeText, x, viewHeight - 10, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    public final String formatTime(long ms) {
        // Minutes are not wrapped into hours: 125000 ms gives 02:05.
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /* ----------------- 手势支持 ----------------- */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and both calls run before the result is combined so
        // neither misses part of a gesture.
        boolean scaled = scaleDetector.onTouchEvent(event);
        boolean gestured = gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // A new touch stops a running fling so the content stays under the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;

            case MotionEvent.ACTION_UP:
                // 确保边界弹簧效果
                if (scroller.isFinished()) {
                    // springBack is started only when no fling is running as the finger lifts.
                    scroller.springBack((int) offsetX, 0, (int) minOffset, (int) maxOffset, 0, 0);
                }
                // Redrawing starts computeScroll, which moves any spring-back.
                invalidate();
                break;
        }

        return scaled || gestured || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each animated position is clamped into the scroll range before it is used.
            offsetX = scroller.getCurrX();
            offsetX = Math.max(minOffset, Math.min(offsetX, maxOffset));
            invalidate();
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector go on to report scroll and fling.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Turns a damped overscroll back into the raw drag distance, the inverse of the
            // damping below: 25 px shown becomes about 100 px raw, so drags keep a steady feel
            // past the edge.
            float rawOffset = offsetX;
            if (offsetX < minOffset) {
                rawOffset = minOffset - (float)Math.pow(minOffset - offsetX, 1f / 0.7f);
            } else if (offsetX > maxOffset) {
                rawOffset = maxOffset + (float)Math.pow(offsetX - maxOffset, 1f / 0.7f);
            }
            // distanceX is positive when the finger moves left, which raises offsetX and shows
            // later times.
            float newOffset = rawOffset + distanceX;

            // 添加阻尼效果
            if (newOffset < minOffset) {
                // Overscroll past an edge is damped to distance^0.7. For example, 100 px past
                // minOffset shows as about 25 px. The damping builds on the undamped offset that
                // corresponds to the current offsetX.
                newOffset = minOffset - (float)Math.pow(minOffset - newOffset, 0.7f);
            } else if (newOffset > maxOffset) {
                newOffset = maxOffset + (float)Math.pow(newOffset - maxOffset, 0.7f);
            }

            offsetX = newOffset;
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a rightward swipe must lower offsetX; the fling is
            // limited to the scroll range.
            scroller.fling((int) offsetX, 0, (int) -velocityX, 0,
                    (int) minOffset, (int) maxOffset, 0, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击重置缩放
            timeScale = 0.3f;
            updatePitchRange();
            updateScrollBounds();
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 单击移动游标
            float tapX = e.getX() + offsetX;
            // Screen x plus offsetX gives content x: a tap at 300 with offset 600 and scale 0.3
            // gives 900 / 0.3 = 3000 ms.
            long timeMs = pixelToTime(tapX);
            setCurrentTime(timeMs);
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float focusX = detector.getFocusX() + offsetX;
            float oldScale = timeScale;

            // 缩放时间轴
            timeScale *= detector.getScaleFactor();
            // The new scale is clamped before the ratio below is taken, so the offset change uses
            // the scale actually applied.
            timeScale = Math.max(minTimeScale, Math.min(timeScale, maxTimeScale));

            // 调整偏移量以保持焦点稳定
            offsetX = focusX - (focusX - offsetX) * (timeScale / oldScale);

            updateScrollBounds();
            invalidate();
            return true;
        }
    }
}
