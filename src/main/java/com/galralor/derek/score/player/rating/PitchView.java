/*
 * Draws a horizontally scrolling lane of target notes against a live pitch cursor and scores how
 * well the incoming pitch follows them. A caller supplies the note list through setSongInfo, then
 * feeds playback time through updatePlayback and pitch samples through setUserPitch. Each pitch
 * sample goes through handleUserPitch, which finds the note under the playback time and updates
 * the shared maps noteTimestamps, noteStates and sungSegments, the hit streak, and the total and
 * per-dimension scores. onDraw redraws every animation frame from that same state: note bars with
 * their sung stretches, a spring-animated cursor, hit particles and optional debug text. Scores
 * are cleared by resetScores, which runs when a song is loaded and whenever playback time returns
 * to 0.
 */
package com.galralor.derek.score.player.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galralor.derek.score.player.entity.SungSegment;
import com.galralor.derek.score.player.rating.MidiScoreParser.NoteRecord;
import com.galralor.derek.score.player.repository.BarPositionRepository;

import app.audio.PitchDetector;
import app.resources2.DimensionIds;
import app.resources.DrawableRes;
import log.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PitchView extends View {
    /**
     * Static fields are shared by every PitchView instance; tempRect is reused for each rectangle
     * drawn in drawNoteBars to avoid allocating during a draw.
     */
    public static final SparseArray sparseCache = new SparseArray<>();
    public static final RectF tempRect = new RectF();
    public static final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final float baseScale;
    public final Paint pitchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Latest playback time, per note, at which the pitch matched that note; seeded with the note's
     * startMillis, so a note's completeness starts at 0 and only grows.
     */
    public final Map noteTimestamps = new ConcurrentHashMap<>();
    /**
     * Running per-note sub-scores (NoteState), created the first time a note is scored and
     * averaged by updateDimensionScores.
     */
    public final Map noteStates = new ConcurrentHashMap<>();
    /**
     * Per note, a list of SungSegment time ranges in which the pitch matched; read by drawNoteBars
     * to fill parts of a bar.
     */
    public final Map sungSegments = new ConcurrentHashMap<>();
    /**
     * Each ConcurrentHashMap above lets onDraw iterate while scoring calls write, without
     * ConcurrentModificationException.
     */
    public final List recentHits;
    public final ScoreDimensions dimensionScores;
    public List pendingLog;
    public final List particles;
    public ImageView rankingView;
    public ImageView scoreAnimaView;
    public ScoreProgressBar scoreProgressBar;
    public SeekBar seekBar;
    public float timeScale;
    public List notes;
    /**
     * Current song position in milliseconds, set only by updatePlayback; all timing and scrolling
     * is measured against it.
     */
    public long playbackTimeMs;
    /**
     * End of the last note in the list; reaching it finishes scoring once, guarded by finished.
     */
    public long endTimeMs;
    public boolean finished;
    /**
     * The value 0xFFFFFFFF (-1 as an int) is handled as its own case in pitchToY,
     * updateCursorPosition and drawCursorCircle.
     */
    public int userPitch;
    public float autoPitchScale;
    public int autoPitchCenter;
    /**
     * Set whenever size, notes or silent-area ratio change; onDraw then recomputes the pitch range
     * before drawing.
     */
    public boolean needsRescale;
    public int autoMinPitch;
    public int autoMaxPitch;
    /**
     * Full view height in pixels, unlike the viewHeight parameters of the draw methods, which are
     * height minus bottomPadding.
     */
    public float viewHeight;
    public int totalScore;
    public int maxPossibleScore;
    public int currentNoteScore;
    public float bottomPadding;
    public float topPadding;
    /**
     * Fraction of the space between the paddings kept free of notes just above the base line;
     * setSilentAreaRatio keeps it within 0.1 to 0.4.
     */
    public float silentAreaRatio;
    /**
     * animatedPitchY is the cursor's current drawn y and targetPitchY the y it springs towards;
     * both start as NaN so the first update snaps the cursor to its target.
     */
    public float animatedPitchY;
    public float targetPitchY;
    public float cursorVelocity;
    public long lastFrameTime;
    public float springStiffness;
    public float damping;
    /**
     * Count of exact hits, each within 2 seconds of the previous one; drives milestones in
     * handleUserPitch and the bonus in applyMultipliers.
     */
    public int consecutiveHits;
    public long lastHitTime;
    /**
     * Marks that the level 1 milestone has fired for the current streak, so it fires only once
     * until the level 2 milestone resets it.
     */
    public boolean milestoneReached;
    public ScoreListener scoreListener;
    public String singerName;
    public String songTitle;
    public String trackId;
    public boolean visibleWhenLoaded;
    public boolean showScoreAnimation;
    /**
     * Time of the last progress-bar animation; updateTotalScore allows a new one only after 5
     * seconds.
     */
    public long lastScoreUpdateTime;
    public int noteRadius;
    public float noteHalfHeight;
    public Drawable noteDrawable;
    public boolean showDebugInfo;
    public int highlightedPitch;
    public long lastParticleTime;
    public Context context;

    /**
     * Each of the three constructors sets the same defaults; context must be assigned before
     * initPaints, which reads resources through it and replaces the default paddings and note
     * sizes with dimension resources.
     */
    public PitchView(Context context) {
        super(context);
        this.baseScale = 1.0f;
        this.playbackTimeMs = 0L;
        this.endTimeMs = 0L;
        this.finished = false;
        this.userPitch = 0xFFFFFFFF;
        this.timeScale = 0.2f;
        this.autoPitchScale = 10.0f;
        this.autoPitchCenter = 55;
        this.needsRescale = true;
        this.autoMinPitch = 1;
        this.autoMaxPitch = 100;
        this.viewHeight = 0.0f;
        this.totalScore = 0;
        this.maxPossibleScore = 0;
        this.currentNoteScore = 0;
        this.bottomPadding = 200.0f;
        this.topPadding = 100.0f;
        this.silentAreaRatio = 0.2f;
        this.animatedPitchY = Float.NaN;
        this.targetPitchY = Float.NaN;
        this.cursorVelocity = 0.0f;
        this.lastFrameTime = 0L;
        this.springStiffness = 800.0f;
        this.damping = 30.0f;
        this.consecutiveHits = 0;
        this.lastHitTime = 0L;
        this.milestoneReached = false;
        this.recentHits = new ArrayList(5);
        this.dimensionScores = new ScoreDimensions();
        this.visibleWhenLoaded = true;
        this.showScoreAnimation = false;
        this.lastScoreUpdateTime = 0L;
        this.noteRadius = 10;
        this.noteHalfHeight = 12.0f;
        this.pendingLog = new ArrayList();
        this.showDebugInfo = false;
        this.highlightedPitch = -1;
        this.particles = new ArrayList();
        this.lastParticleTime = 0L;

        this.context = context;
        this.initPaints();
    }

    public PitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.baseScale = 1.0f;
        this.playbackTimeMs = 0L;
        this.endTimeMs = 0L;
        this.finished = false;
        this.userPitch = 0xFFFFFFFF;
        this.timeScale = 0.2f;
        this.autoPitchScale = 10.0f;
        this.autoPitchCenter = 55;
        this.needsRescale = true;
        this.autoMinPitch = 1;
        this.autoMaxPitch = 100;
        this.viewHeight = 0.0f;
        this.totalScore = 0;
        this.maxPossibleScore = 0;
        this.currentNoteScore = 0;
        this.bottomPadding = 200.0f;
        this.topPadding = 100.0f;
        this.silentAreaRatio = 0.2f;
        this.animatedPitchY = Float.NaN;
        this.targetPitchY = Float.NaN;
        this.cursorVelocity = 0.0f;
        this.lastFrameTime = 0L;
        this.springStiffness = 800.0f;
        this.damping = 30.0f;
        this.consecutiveHits = 0;
        this.lastHitTime = 0L;
        this.milestoneReached = false;
        this.recentHits = new ArrayList(5);
        this.dimensionScores = new ScoreDimensions();
        this.visibleWhenLoaded = true;
        this.showScoreAnimation = false;
        this.lastScoreUpdateTime = 0L;
        this.noteRadius = 10;
        this.noteHalfHeight = 12.0f;
        this.pendingLog = new ArrayList();
        this.showDebugInfo = false;
        this.highlightedPitch = -1;
        this.particles = new ArrayList();
        this.lastParticleTime = 0L;

        this.context = context;
        this.initPaints();
    }

    public PitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.baseScale = 1.0f;
        this.playbackTimeMs = 0L;
        this.endTimeMs = 0L;
        this.finished = false;
        this.userPitch = 0xFFFFFFFF;
        this.timeScale = 0.2f;
        this.autoPitchScale = 10.0f;
        this.autoPitchCenter = 55;
        this.needsRescale = true;
        this.autoMinPitch = 1;
        this.autoMaxPitch = 100;
        this.viewHeight = 0.0f;
        this.totalScore = 0;
        this.maxPossibleScore = 0;
        this.currentNoteScore = 0;
        this.bottomPadding = 200.0f;
        this.topPadding = 100.0f;
        this.silentAreaRatio = 0.2f;
        this.animatedPitchY = Float.NaN;
        this.targetPitchY = Float.NaN;
        this.cursorVelocity = 0.0f;
        this.lastFrameTime = 0L;
        this.springStiffness = 800.0f;
        this.damping = 30.0f;
        this.consecutiveHits = 0;
        this.lastHitTime = 0L;
        this.milestoneReached = false;
        this.recentHits = new ArrayList(5);
        this.dimensionScores = new ScoreDimensions();
        this.visibleWhenLoaded = true;
        this.showScoreAnimation = false;
        this.lastScoreUpdateTime = 0L;
        this.noteRadius = 10;
        this.noteHalfHeight = 12.0f;
        this.pendingLog = new ArrayList();
        this.showDebugInfo = false;
        this.highlightedPitch = -1;
        this.particles = new ArrayList();
        this.lastParticleTime = 0L;
        this.context = context;
        this.initPaints();
    }

    /**
     * Returns 0 to 100 for one note as accuracy times completeness, where completeness is how far
     * noteTimestamps has advanced into the note. Example: exact pitch gives accuracy 1; a note
     * starting at 1000 ms lasting 2000 ms with timestamp 2000 gives min(1000, 2000) / 2000 = 0.5,
     * so the result is 50. The playbackTime argument is not read, and a negative userPitch or null
     * note scores 0.
     */
    public final int computeNoteScore(MidiScoreParser.NoteRecord note, int userPitch, long playbackTime) {
        if (note != null && userPitch >= 0) {
            int pitchDiff = Math.abs(userPitch - note.velocity);
            float accuracy;
            if (pitchDiff <= 0) {
                accuracy = 1.0F;
            } else if (pitchDiff <= 0) {
                accuracy = 0.75F;
            } else {
                accuracy = 0.3F;
            }

            Long timestamp = (Long) this.noteTimestamps.get(note);
            long timeSung = timestamp != null ? timestamp : note.startMillis;
            // The elapsed time is clamped to 0..durationMillis so a timestamp before the start or
            // past the end cannot push completeness outside 0..1; a zero-length note scores 0
            // rather than dividing by zero.
            long duration = Math.max(0L, Math.min(timeSung - note.startMillis, note.durationMillis));
            float completeness = note.durationMillis > 0L ? (float) duration / (float) note.durationMillis : 0.0F;
            return Math.round(100.0F * accuracy * completeness);
        } else {
            return 0;
        }
    }

    /**
     * Averages every NoteState into five 0-100 dimensions; does nothing when no note has been
     * scored, leaving the previous values. Example with one state of accuracy 1, timing 0.5,
     * stability 0.5, progress 0.5: pitchAccuracy 100, rhythm 50, breath (0.5 + 0.5) / 2 gives 50,
     * technique 1 × 0.5 gives 50, and emotion (100 × 0.6 + 50 × 0.4) × 0.8 + 20 gives 84.
     */
    public final void updateDimensionScores() {
        if (!this.noteStates.isEmpty()) {
            int count = this.noteStates.size();
            float totalAccuracy = 0.0F;
            float totalTiming = 0.0F;
            float totalBreath = 0.0F;
            float totalTechnique = 0.0F;
            float totalEmotion = 0.0F;

            NoteState state;
            // The loop's update clause adds accuracy × stability to totalEmotion after each body,
            // which the code stores as technique; stability can be negative, so technique can fall
            // below 0.
            for (Iterator noteStateIterator = this.noteStates.values().iterator(); noteStateIterator.hasNext(); totalEmotion += state.accuracy * state.stability) {
                state = (NoteState) noteStateIterator.next();
                totalAccuracy += state.accuracy;
                totalTiming += state.timing;
                totalTechnique += state.stability;
                totalBreath += state.progress;
            }

            this.dimensionScores.pitchAccuracy = (int) (totalAccuracy / (float) count * 100.0F);
            this.dimensionScores.rhythm = (int) (totalTiming / (float) count * 100.0F);
            this.dimensionScores.breath = (int) ((totalTechnique + totalBreath) / 2.0F / (float) count * 100.0F);
            this.dimensionScores.technique = (int) (totalEmotion / (float) count * 100.0F);
            // emotion is derived only from the two scores just computed, scaled into 20..100 when
            // both lie in 0..100.
            this.dimensionScores.emotion = (int) (((float) this.dimensionScores.pitchAccuracy * 0.6F + (float) this.dimensionScores.rhythm * 0.4F) * 0.8F + 20.0F);
        }
    }

    /**
     * Maps a pitch to a y coordinate, with pitch 48 at the bottom of the pitch area and 83 at
     * topPadding, linearly between and clamped outside. Example: height 1000, paddings 200 and
     * 100, ratio 0.2 and baseY 800 give an available height of 700 and a pitch bottom of 800 - 140
     * = 660; pitch 65 normalizes to 17/35 ≈ 0.486, giving y ≈ 0.514 × 560 + 100 = 388.
     */
    public final float pitchToY(float baseY, int pitch) {
        // The -1 value is drawn just above the base line rather than on the pitch scale.
        if (pitch == 0xFFFFFFFF) {
            return baseY - 10.0F;
        } else {
            float normalized = (float) (pitch - 48) / 35.0F;
            normalized = Math.max(0.0F, Math.min(1.0F, normalized));
            float availableHeight = this.viewHeight - this.bottomPadding - this.topPadding;
            // The silent area sits between the pitch area and the base line
            float pitchBottom = baseY - availableHeight * this.silentAreaRatio;
            // Higher pitches are drawn closer to the top padding
            return Math.max(this.topPadding, Math.min(pitchBottom, (1.0F - normalized) * (pitchBottom - this.topPadding) + this.topPadding));
        }
    }

    /**
     * Derives the pitch window from the notes: the lowest and highest note.velocity, widened by 2
     * on each side and kept inside 48..83. Example: notes 60..70 give autoMinPitch 58 and
     * autoMaxPitch 72, a range of 14; with height 1000 and paddings 200 and 100 the pitch area is
     * 700 × 0.8 = 560, so targetScale 16, comfortableScale 40 and the result is 16. The range
     * cannot exceed 35, so comfortableScale is never below targetScale and the scale works out as
     * pitchAreaHeight / 35.
     */
    public final void recalculatePitchScale() {
        if (this.notes != null && !this.notes.isEmpty()) {
            int minPitch = 83;
            int maxPitch = 48;

            NoteRecord note;
            // The update clause folds the maximum after each body, which folds the minimum;
            // starting at 83 and 48 keeps out-of-window notes from widening the range.
            for (Iterator it = this.notes.iterator(); it.hasNext(); maxPitch = Math.max(maxPitch, note.velocity)) {
                note = (NoteRecord) it.next();
                minPitch = Math.min(minPitch, note.velocity);
            }

            this.autoMinPitch = Math.max(48, minPitch);
            this.autoMaxPitch = Math.min(83, maxPitch);
            this.autoMinPitch = Math.max(48, this.autoMinPitch - 2);
            this.autoMaxPitch = Math.min(83, this.autoMaxPitch + 2);
            int pitchRange = this.autoMaxPitch - this.autoMinPitch;
            this.autoPitchCenter = 65;
            // With a zero range or unknown height the previous scale is kept, but needsRescale is
            // still cleared.
            if (pitchRange > 0 && this.viewHeight > 0.0F) {
                float availableHeight = this.viewHeight - this.bottomPadding - this.topPadding;
                float pitchAreaHeight = availableHeight * (1.0F - this.silentAreaRatio);
                float targetScale = pitchAreaHeight / 35.0F;
                int effectiveRange = Math.max(pitchRange, 10);
                float comfortableScale = pitchAreaHeight / (float) effectiveRange;
                this.autoPitchScale = Math.max(pitchAreaHeight / 39.0F, Math.min(targetScale, comfortableScale));
                AppLog.INSTANCE.debugWithTag("calculatePitchScaleAndCenter", "height: " + this.viewHeight + ", available: " + availableHeight + ", pitchAreaHeight: " + pitchAreaHeight + ", silentAreaHeight: " + (availableHeight * this.silentAreaRatio) + ", pitchRange: " + pitchRange + ", PITCH_RANGE: 35, pitchScale: " + this.autoPitchScale + ", pitchCenter: " + this.autoPitchCenter + ", minPitch: " + this.autoMinPitch + ", maxPitch: " + this.autoMaxPitch);
            }

            this.needsRescale = false;
        } else {
            // With no notes, fixed defaults are used and needsRescale stays set, so every frame
            // retries until notes arrive.
            this.autoPitchCenter = 60;
            this.autoPitchScale = 10.0F;
        }
    }

    /**
     * Finds the first note in list order whose time span contains playbackTimeMs and records its
     * pitch in highlightedPitch for the debug text. Only an exact match draws a circle at the
     * playhead x, spawns a 500 ms particle and returns true, which makes drawPitchCursor use its
     * hit colors; no note under the playhead, or a mismatch, returns false.
     */
    public final boolean drawHitFeedback(Canvas canvas, int width, int height, float viewHeight, float startX) {
        if (this.notes != null) {
            Iterator noteIterator = this.notes.iterator();

            // Only the first note under the playback position is checked
            NoteRecord note;
            do {
                if (!noteIterator.hasNext()) {
                    return false;
                }

                note = (NoteRecord) noteIterator.next();
            } while (this.playbackTimeMs < note.startMillis || this.playbackTimeMs > note.startMillis + note.durationMillis);

            this.highlightedPitch = note.velocity;
            int diff = Math.abs(this.userPitch - note.velocity);
            float noteY = this.pitchToY(viewHeight, note.velocity);
            if (diff <= 0) {
                this.pitchPaint.setColor(-256);
                canvas.drawCircle(startX, noteY, 10.0F, this.pitchPaint);
                this.spawnParticle(startX, noteY, 500L);
                return true;
            }
        }
        return false;
    }

    /**
     * Scores the current userPitch against the first note whose span contains the playback time,
     * then updates the total even when no note matched. Only an exact match extends noteTimestamps
     * and sungSegments, recomputes currentNoteScore and advances the streak; any mismatch resets
     * the streak to 0. Either way the note's NoteState is updated, so misses lower its running
     * averages.
     */
    public final void handleUserPitch() {
        if (this.notes != null && this.userPitch >= 0) {
            Iterator it = this.notes.iterator();

            while (it.hasNext()) {
                NoteRecord note = (NoteRecord) it.next();
                if (this.playbackTimeMs >= note.startMillis && this.playbackTimeMs <= note.startMillis + note.durationMillis) {
                    int diff = Math.abs(this.userPitch - note.velocity);
                    if (diff <= 0) {
                        this.recordSungSegment(note, this.playbackTimeMs);
                        Long current = (Long) this.noteTimestamps.get(note);
                        long sungTo = current != null ? current : note.startMillis;
                        // Timestamps only move forward, so an earlier playback time after a seek
                        // cannot shrink a note's recorded completeness.
                        this.noteTimestamps.put(note, Math.max(sungTo, this.playbackTimeMs));
                        this.currentNoteScore = this.computeNoteScore(note, this.userPitch, this.playbackTimeMs);
                        if (diff <= 0) {
                            long now = System.currentTimeMillis();
                            // Hits less than 2 seconds apart extend the streak; a longer pause
                            // restarts it at 1. At 100 the level 1 milestone fires once; at 200
                            // level 2 fires and both the count and the flag reset, so a long
                            // streak repeats the cycle every 200 hits.
                            if (now - this.lastHitTime < 2000L) {
                                ++this.consecutiveHits;
                                if (this.consecutiveHits >= 200) {
                                    if (this.scoreListener != null) {
                                        this.scoreListener.onMilestone(2);
                                    }

                                    this.milestoneReached = false;
                                    this.consecutiveHits = 0;
                                } else if (this.consecutiveHits >= 100 && !this.milestoneReached) {
                                    if (this.scoreListener != null) {
                                        this.scoreListener.onMilestone(1);
                                    }

                                    this.milestoneReached = true;
                                }
                            } else {
                                this.consecutiveHits = 1;
                            }

                            this.lastHitTime = now;
                        } else {
                            this.consecutiveHits = 0;
                        }
                    } else {
                        this.consecutiveHits = 0;
                    }

                    this.updateNoteState(note);
                    break;
                }
            }

            this.updateTotalScore();
        }
    }

    /**
     * Adds at most one particle per 200 ms, whatever the call rate, so a held note emits a steady
     * trickle rather than one per frame.
     */
    public final void spawnParticle(float x, float y, long lifetime) {
        long now = System.currentTimeMillis();
        if (now - this.lastParticleTime >= 200L) {
            this.particles.add(new Particle(x, y, this.viewHeight, now, lifetime));
            this.lastParticleTime = now;
        }
    }

    public int getAutoMaxPitch() {
        return this.autoMaxPitch;
    }

    public int getAutoMinPitch() {
        return this.autoMinPitch;
    }

    public int getAutoPitchCenter() {
        return this.autoPitchCenter;
    }

    public float getAutoPitchScale() {
        return this.autoPitchScale;
    }

    public int getCurrentNoteScore() {
        return this.currentNoteScore;
    }

    public ScoreDimensions getDimensionScores() {
        return this.dimensionScores;
    }

    public int getMaxPossibleScore() {
        return this.maxPossibleScore;
    }

    /**
     * Weighted sum of the dimension scores, distinct from getTotalScore, which is note
     * completeness summed.
     */
    public int getOverallScore() {
        return this.dimensionScores.computeTotal();
    }

    public float getSilentAreaRatio() {
        return this.silentAreaRatio;
    }

    public int getTotalScore() {
        return this.totalScore;
    }

    /**
     * Draws the cursor at animatedPitchY clamped to the padded band; onDraw runs
     * updateCursorPosition first, so the value is no longer NaN here.
     */
    public final void drawPitchCursor(Canvas canvas, float cx, boolean hit) {
        float radius = this.noteHalfHeight + 2.0F;
        this.drawCursorCircle(canvas, cx, Math.max(this.topPadding, Math.min(this.viewHeight - this.bottomPadding, this.animatedPitchY)), radius, hit);
    }

    /**
     * Picks one of three color pairs: one for the -1 pitch value, one for a hit and one otherwise.
     * The translucent glow at 1.5 times the radius is drawn first so the solid circle sits on top
     * of it.
     */
    public final void drawCursorCircle(Canvas canvas, float cx, float cy, float radius, boolean hit) {
        float glowRadius = radius * 1.5F;
        int glowColor = this.userPitch == 0xFFFFFFFF ? Color.argb(60, 255, 100, 100) : (hit ? Color.argb(80, 0, 255, 0) : Color.argb(60, 30, 144, 255));
        this.glowPaint.setColor(glowColor);
        canvas.drawCircle(cx, cy, glowRadius, this.glowPaint);
        int mainColor = this.userPitch == 0xFFFFFFFF ? Color.rgb(255, 100, 100) : (hit ? Color.rgb(0, 200, 0) : Color.rgb(30, 144, 255));
        this.pitchPaint.setColor(mainColor);
        canvas.drawCircle(cx, cy, radius, this.pitchPaint);
    }


    /**
     * Places each note bar on the time axis at startX + (time - playbackTimeMs) × timeScale, so
     * with the default 0.2 px per ms one second is 200 px. Example: width 1080 gives startX 216,
     * and a note starting 2000 ms ahead begins at 216 + 400 = 616. Bars ending more than 100 px
     * left of the edge, starting more than 100 px past the right edge, or falling outside the
     * padded band are skipped, and the loop keeps checking later notes.
     */
    public final void drawNoteBars(Canvas canvas, int screenWidth, float viewHeight, float startX) {
        if (this.notes != null) {
            Iterator noteIterator = this.notes.iterator();

            while (true) {
                NoteRecord note;
                float y;
                float x0;
                float x1;
                do {
                    if (!noteIterator.hasNext()) {
                        return;
                    }

                    note = (NoteRecord) noteIterator.next();
                    y = this.pitchToY(viewHeight, note.velocity);
                    x0 = startX + (float) (note.startMillis - this.playbackTimeMs) * this.timeScale;
                    x1 = startX + (float) (note.startMillis + note.durationMillis - this.playbackTimeMs) * this.timeScale;
                } while (x1 < -100.0F);

                if (x0 <= (float) (screenWidth + 100)) {
                    if (!(y < this.topPadding)) {
                        if (!(y > this.viewHeight - this.bottomPadding)) {
                            this.pitchPaint.setColor(-3355444);
                            this.pitchPaint.setStyle(Paint.Style.FILL);
                            RectF rect = tempRect;
                            rect.set(x0, y - this.noteHalfHeight, x1, y + this.noteHalfHeight);
                            canvas.drawRoundRect(rect, this.noteHalfHeight, this.noteHalfHeight, this.pitchPaint);
                            List segments = (List) this.sungSegments.get(note);
                            // Each sung segment is clipped to the bar's own x range and drawn as
                            // an outer rectangle with a 2 px inset rectangle over it; segments
                            // clipped to zero width are skipped.
                            if (segments != null && !segments.isEmpty()) {
                                Iterator segmentIterator = segments.iterator();

                                while (segmentIterator.hasNext()) {
                                    SungSegment seg = (SungSegment) segmentIterator.next();
                                    float sx = startX + (float) (seg.startMs - this.playbackTimeMs) * this.timeScale;
                                    float ex = startX + (float) (seg.endMs - this.playbackTimeMs) * this.timeScale;
                                    float sxClamped = Math.max(x0, sx);
                                    float exClamped = Math.min(x1, ex);
                                    if (exClamped > sxClamped) {
                                        this.pitchPaint.setColor(-1);
                                        rect.set(sxClamped, y - this.noteHalfHeight, exClamped, y + this.noteHalfHeight);
                                        canvas.drawRoundRect(rect, this.noteHalfHeight, this.noteHalfHeight + 1.0F, this.pitchPaint);
                                        this.pitchPaint.setColor(-65536);
                                        rect.set(sxClamped + 2.0F, y - (this.noteHalfHeight - 2.0F), exClamped - 2.0F, y + (this.noteHalfHeight - 2.0F));
                                        canvas.drawRoundRect(rect, this.noteHalfHeight, this.noteHalfHeight, this.pitchPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances, fades and draws each particle with the shared noteDrawable, removing expired ones
     * during iteration through the iterator so the list is not modified behind it.
     */
    public final void drawParticles(Canvas canvas) {
        long now = System.currentTimeMillis();
        Iterator iter = this.particles.iterator();

        while (iter.hasNext()) {
            Particle p = (Particle) iter.next();
            p.update(now);
            if (p.isExpired(now)) {
                iter.remove();
            } else {
                this.noteDrawable.setAlpha(p.alpha);
                this.noteDrawable.setBounds((int) (p.x - (float) this.noteRadius), (int) (p.y - (float) this.noteRadius), (int) (p.x + (float) this.noteRadius), (int) (p.y + (float) this.noteRadius));
                this.noteDrawable.draw(canvas);
            }
        }
    }

    /**
     * Shows the highlighted note pitch, the input pitch, the five dimension scores and their
     * weighted total in the top-left corner.
     */
    public final void drawDebugInfo(Canvas canvas, int currentSongPitch) {
        this.textPaint.setColor(-65536);
        this.textPaint.setTextSize((float) this.context.getResources().getDimensionPixelSize(DimensionIds.x42));
        canvas.drawText("当前歌曲： " + currentSongPitch + " 麦克风: " + this.userPitch, 20.0F, 60.0F, this.textPaint);
        this.textPaint.setTextSize((float) this.context.getResources().getDimensionPixelSize(DimensionIds.x42));
        String s = String.format("音准:%d 节奏:%d 气息:%d 技巧:%d 情感:%d 总分:%d", this.dimensionScores.pitchAccuracy, this.dimensionScores.rhythm, this.dimensionScores.breath, this.dimensionScores.technique, this.dimensionScores.emotion, this.dimensionScores.computeTotal());
        canvas.drawText(s, 20.0F, 110.0F, this.textPaint);
    }

    /**
     * textPaint and glowPaint copy pitchPaint's stroke, text size and color. mutate gives
     * noteDrawable its own state, so the alpha set per particle does not change other users of the
     * same drawable resource.
     */
    public final void initPaints() {
        this.pitchPaint.setStrokeWidth((float) this.context.getResources().getDimensionPixelSize(DimensionIds.x6));
        this.pitchPaint.setTextSize((float) this.context.getResources().getDimensionPixelSize(DimensionIds.x42));
        this.pitchPaint.setColor(-1);
        this.textPaint.set(this.pitchPaint);
        this.glowPaint.set(this.pitchPaint);
        this.noteDrawable = this.getResources().getDrawable(DrawableRes.ic_music_note).mutate();
        this.noteRadius = this.getContext().getResources().getDimensionPixelSize(DimensionIds.x20);
        this.noteHalfHeight = (float) this.getContext().getResources().getDimensionPixelSize(DimensionIds.y15);
        this.bottomPadding = this.getContext().getResources().getDimension(DimensionIds.y50);
        this.topPadding = this.getContext().getResources().getDimension(DimensionIds.y50);
    }

    /**
     * Sums each note's completeness as a 0 to 100 value, so the total ranges up to
     * maxPossibleScore. Example: three notes completed to 100%, 50% and 0% give 150 of 300.
     */
    public final void updateTotalScore() {
        if (this.notes == null) {
            this.totalScore = 0;
        } else {
            int sum = 0;

            for (Iterator it = this.notes.iterator(); it.hasNext(); ) {
                NoteRecord n = (NoteRecord) it.next();
                Long sungUntil = (Long) this.noteTimestamps.get(n);
                long finishedAt = sungUntil != null ? sungUntil : n.startMillis;
                long duration = Math.max(0L, Math.min(finishedAt - n.startMillis, n.durationMillis));
                float p = n.durationMillis > 0L ? (float) duration / (float) n.durationMillis : 0.0F;
                sum += Math.round(p * 100.0F);
            }

            this.totalScore = sum;
            // The progress bar is animated at most once every 5 seconds
            if (System.currentTimeMillis() - this.lastScoreUpdateTime > 5000L) {
                this.showScoreAnimation = true;
                this.lastScoreUpdateTime = System.currentTimeMillis();
            }

            if (this.scoreProgressBar != null && this.showScoreAnimation) {
                this.showScoreAnimation = false;
                this.scoreProgressBar.setScore(this.totalScore, true);
            }
        }
    }

    /**
     * Clears all scoring state and the shared bar position store, then reseeds each note's
     * timestamp with its start time so completeness restarts at 0. postInvalidate schedules the
     * redraw on the UI thread, as this runs from updatePlayback as well as from setSongInfo.
     */
    public void resetScores() {
        this.totalScore = 0;
        this.currentNoteScore = 0;
        this.noteTimestamps.clear();
        this.noteStates.clear();
        this.sungSegments.clear();
        this.dimensionScores.pitchAccuracy = 0;
        this.dimensionScores.emotion = 0;
        this.dimensionScores.rhythm = 0;
        this.dimensionScores.breath = 0;
        this.dimensionScores.technique = 0;
        this.finished = false;
        this.pendingLog.clear();
        if (this.scoreProgressBar != null) {
            this.scoreProgressBar.setScore(0, false);
        }
        BarPositionRepository.INSTANCE.getPositions().clear();
        if (this.notes != null) {
            for (Object element : this.notes) {
                NoteRecord n = (NoteRecord) element;
                this.noteTimestamps.put(n, n.startMillis);
            }

            this.maxPossibleScore = this.notes.size() * 100;
        } else {
            this.maxPossibleScore = 0;
        }

        this.consecutiveHits = 0;
        this.lastHitTime = 0L;
        this.recentHits.clear();
        this.postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if (width > 0 && height > 0) {
            if (this.needsRescale) {
                this.viewHeight = height;
                this.recalculatePitchScale();
            }

            float startX = (float) width / 5.0F;
            long currentTime = System.currentTimeMillis();
            // The first frame assumes 16 ms because there is no previous frame to measure against.
            float deltaTime = this.lastFrameTime == 0L ? 0.016F : (float) (currentTime - this.lastFrameTime) / 1000.0F;
            this.lastFrameTime = currentTime;
            // This local base line is the bottom of the drawable area and is passed to every
            // pitchToY call made during the frame.
            float viewHeight = (float) height - this.bottomPadding;
            this.drawNoteBars(canvas, width, viewHeight, startX);
            this.updateCursorPosition(deltaTime, viewHeight);
            boolean hit = this.drawHitFeedback(canvas, width, height, viewHeight, startX);
            this.drawPitchCursor(canvas, startX, hit);
            this.drawParticles(canvas);
            if (this.showDebugInfo) {
                this.drawDebugInfo(canvas, this.highlightedPitch);
            }
            this.postInvalidateOnAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        AppLog.INSTANCE.debug("PitchView 高度：" + h);
        this.needsRescale = true;
    }

    /**
     * Stores the playback time and pitch without scoring them; scoring runs through setUserPitch.
     * Time 0 resets scores. Before the end each call stores the pitch under the playback time in
     * BarPositionRepository; the first call at or past endTimeMs finalizes totals once and
     * notifies the listener, but only when a singer name is set.
     */
    public void updatePlayback(long playbackTimeMs, int pit) {
        this.playbackTimeMs = playbackTimeMs;
        this.userPitch = pit;
        if (playbackTimeMs == 0L) {
            this.resetScores();
        }

        if (this.notes != null && !this.notes.isEmpty()) {
            if (this.playbackTimeMs >= this.endTimeMs && !this.finished) {
                this.finished = true;
                this.updateTotalScore();
                this.updateDimensionScores();
                if (this.scoreListener != null && !TextUtils.isEmpty(this.singerName)) {
                    this.scoreListener.onSongFinished(this.songTitle, this.singerName, this.trackId, this.dimensionScores, this.totalScore, this.maxPossibleScore, this.currentNoteScore);
                }

                int totalPoints = BarPositionRepository.INSTANCE.getPositions().size();
                AppLog.INSTANCE.debug("小球位置个数：" + totalPoints);
            } else if (!this.finished) {
                BarPositionRepository.INSTANCE.getPositions().put(this.playbackTimeMs, pit);
            }
        }
    }

    /**
     * Loads a song: keeps the old title when the new one is empty, starts or stops the shared
     * PitchDetector depending on whether there are notes, and shows the view and its attached
     * views only when there are notes and visibleWhenLoaded is true; otherwise the view is gone
     * and the others invisible.
     */
    public void setSongInfo(String songTitle, String singerName, String trackId, List notes) {
        if (!TextUtils.isEmpty(songTitle)) {
            this.songTitle = songTitle;
        }

        this.singerName = singerName;
        this.trackId = trackId;
        this.notes = notes;
        if (notes != null && !notes.isEmpty()) {
            PitchDetector.getInstance().start();
        } else {
            PitchDetector.getInstance().stop();
        }

        if (notes == null || notes.isEmpty() || !this.visibleWhenLoaded) {
            this.setVisibility(8);
            if (this.scoreProgressBar != null) this.scoreProgressBar.setVisibility(4);
            if (this.scoreAnimaView != null) this.scoreAnimaView.setVisibility(4);
            if (this.rankingView != null) this.rankingView.setVisibility(4);
        } else {
            this.setVisibility(0);
            if (this.scoreProgressBar != null) this.scoreProgressBar.setVisibility(0);
            if (this.scoreAnimaView != null) this.scoreAnimaView.setVisibility(0);
            if (this.rankingView != null) this.rankingView.setVisibility(0);
        }

        this.resetScores();
        if (notes != null && !notes.isEmpty()) {
            // endTimeMs is taken from the last list element, so it is the song's end only when
            // notes are in start order; an empty or null list keeps the previous value.
            NoteRecord last = (NoteRecord) notes.get(notes.size() - 1);
            this.endTimeMs = last.startMillis + last.durationMillis;
        }

        if (notes != null) {
            for (Object o : notes) {
                NoteRecord n = (NoteRecord) o;
                this.noteTimestamps.put(n, n.startMillis);
            }

            this.maxPossibleScore = notes.size() * 100;
            this.needsRescale = true;
        } else {
            this.maxPossibleScore = 0;
        }

        this.totalScore = 0;
        this.currentNoteScore = 0;
        if (this.scoreProgressBar != null) {
            this.scoreProgressBar.setScore(0, false);
            this.scoreProgressBar.setMaxScore(this.maxPossibleScore);
        }

        this.postInvalidate();
    }

    /**
     * Moves the cursor towards the y of the current pitch with a damped spring of unit mass.
     * Example with the first-frame step of 0.016 s, cursor at 400, target 300 and velocity 0:
     * acceleration -800 × 100 = -80000, velocity -1280, new y 400 - 20.48 = 379.52. Frame steps
     * are capped at 33 ms so a stalled frame cannot throw the cursor far.
     */
    public final void updateCursorPosition(float deltaTime, float viewHeight) {
        if (deltaTime > 0.033F) {
            deltaTime = 0.033F;
        }

        float targetBaseY;
        // The -1 value rests 10 px above the base line, zero and other negatives rest on it, and
        // positive pitches follow the scale.
        if (this.userPitch == 0xFFFFFFFF) {
            targetBaseY = viewHeight - 10.0F;
        } else if (this.userPitch > 0) {
            targetBaseY = this.pitchToY(viewHeight, this.userPitch);
        } else {
            targetBaseY = viewHeight;
        }

        // Targets closer than 0.1 px are ignored to avoid retargeting on jitter.
        if (Float.isNaN(this.targetPitchY) || Math.abs(this.targetPitchY - targetBaseY) > 0.1F) {
            this.targetPitchY = targetBaseY;
        }

        if (Float.isNaN(this.animatedPitchY)) {
            this.animatedPitchY = this.targetPitchY;
        }

        // Damped spring moving the cursor towards the target position
        if (!Float.isNaN(this.targetPitchY)) {
            // Negative pitches use a much weaker spring of 50 instead of 800, so the cursor drifts
            // down slowly rather than snapping.
            float stiffness = this.userPitch < 0 ? -50.0F : -800.0F;
            float force = stiffness * (this.animatedPitchY - this.targetPitchY);
            float dampingForce = -this.damping * this.cursorVelocity;
            float acceleration = (force + dampingForce) / 1.0F;
            this.cursorVelocity += acceleration * deltaTime;
            this.animatedPitchY += this.cursorVelocity * deltaTime;
            float minY = this.topPadding;
            float maxY = this.viewHeight - this.bottomPadding;
            this.animatedPitchY = Math.max(minY, Math.min(maxY, this.animatedPitchY));
        }
    }

    /**
     * Progress is the time since the later of the note start and the moment this state was
     * created, as a fraction of the note length capped at 1. Example: note at 1000 ms lasting 2000
     * ms, first scored at 1500 and now 2500, gives 1000 / 2000 = 0.5. Stability is then kept at
     * 0.5 or higher.
     */
    public final void updateNoteProgress(NoteRecord note, NoteState state) {
        long sungTo = this.playbackTimeMs;
        long duration = note.durationMillis;
        long currentSung = Math.max(note.startMillis, state.startTime);
        state.progress = Math.min(1.0F, (float) (sungTo - currentSung) / (float) duration);
        state.stability = Math.max(state.stability, 0.5F);
    }

    public void setDamping(float damping) {
        this.damping = damping;
    }

    public void setOnScoreUpdateListener(ScoreListener listener) {
        this.scoreListener = listener;
    }

    public void setPitchCenter(int center) {
        this.autoPitchCenter = center;
        this.postInvalidate();
    }

    public void setPitchScale(float scale) {
        this.autoPitchScale = scale;
        this.postInvalidate();
    }

    public void setRankingView(ImageView rankingView) {
        this.rankingView = rankingView;
    }

    public void setScoreAnimaView(ImageView scoreAnimaView) {
        this.scoreAnimaView = scoreAnimaView;
    }

    public void setScoreProgressBar(ScoreProgressBar bar) {
        this.scoreProgressBar = bar;
    }

    public void setSeekBar(SeekBar value) {
        this.seekBar = value;
    }

    public void setShowDebugInfo(boolean value) {
        this.showDebugInfo = value;
    }

    /**
     * Clamps to 0.1..0.4, so 0.5 becomes 0.4, and flags a rescale.
     */
    public void setSilentAreaRatio(float ratio) {
        this.silentAreaRatio = Math.max(0.1F, Math.min(0.4F, ratio));
        this.needsRescale = true;
        this.postInvalidate();
    }

    public void setSpringStiffness(float stiffness) {
        this.springStiffness = stiffness;
    }

    public void setTimeScale(float scale) {
        this.timeScale = scale;
        this.postInvalidate();
    }

    /**
     * The main input path: stores the pitch, scores it against the current note and requests a
     * redraw.
     */
    public void setUserPitch(int p) {
        this.userPitch = p;
        this.handleUserPitch();
        this.postInvalidate();
    }

    /**
     * Runs the per-note scoring steps in a fixed order: accuracy and stability, timing, progress,
     * streak and range bonuses, the cap on accuracy, then the averages. The cap must follow the
     * bonuses, which can push accuracy above 1.
     */
    public final void updateNoteState(NoteRecord note) {
        if (note != null && this.userPitch >= 0) {
            NoteState state = (NoteState) this.noteStates.get(note);
            if (state == null) {
                state = new NoteState(this.playbackTimeMs);
                this.noteStates.put(note, state);
            }

            this.updatePitchAccuracy(note, state);
            this.updateTimingScore(note, state);
            this.updateNoteProgress(note, state);
            this.applyMultipliers(note, state);
            this.clampAccuracy(state);
            this.updateDimensionScores();
        }
    }

    public final void clampAccuracy(NoteState state) {
        state.accuracy = Math.min(1.0F, state.accuracy);
    }

    /**
     * Sets accuracy from the pitch difference in bands; with whole-number pitches a difference of
     * 0 gives 1.0, 1 gives 0.7, 2 gives 0.4 and 3 or more gives 0.1. Stability is a moving average
     * moved 20% per call towards 1 - diff/2, which is 1 for an exact match, 0 for a difference of
     * 2 and negative beyond that.
     */
    public final void updatePitchAccuracy(NoteRecord note, NoteState state) {
        float pitchDiff = Math.abs((float) this.userPitch - (float) note.velocity);
        if (pitchDiff <= 0.5F) {
            state.accuracy = 1.0F;
        } else if (pitchDiff <= 0.8F) {
            state.accuracy = 0.9F;
        } else if (pitchDiff <= 1.0F) {
            state.accuracy = 0.7F;
        } else if (pitchDiff <= 2.0F) {
            state.accuracy = 0.4F;
        } else {
            state.accuracy = 0.1F;
        }

        state.stability = state.stability * 0.8F + 0.2F * (1.0F - pitchDiff / 2.0F);
    }

    /**
     * The tolerance window is 150 ms plus a quarter of the note length, at most 300 ms. Example:
     * an 800 ms note gets 150 + 200 = 350 ms, and a playback time within 350 ms of either end
     * moves timing 20% of the way towards 1. Outside it, timing moves towards 1 minus the distance
     * to the nearer end relative to 80% of the note length, and the result stays within 0..1.
     */
    public final void updateTimingScore(NoteRecord note, NoteState state) {
        long noteStart = note.startMillis;
        long noteEnd = noteStart + note.durationMillis;
        long duration = noteEnd - noteStart;
        long baseWindow = 150L;
        long marginWindow = Math.min(300L, duration / 4L);
        long totalWindow = baseWindow + marginWindow;
        long timingError;
        if (this.playbackTimeMs >= noteStart - totalWindow && this.playbackTimeMs <= noteEnd + totalWindow) {
            state.timing = state.timing * 0.8F + 0.2F;
        } else {
            timingError = Math.min(Math.abs(this.playbackTimeMs - noteStart), Math.abs(this.playbackTimeMs - noteEnd));
            float errorRatio = Math.min(1.0F, (float) timingError / (duration * 0.8F));
            state.timing = state.timing * 0.8F + 0.2F * (1.0F - errorRatio);
        }

        state.timing = Math.max(0.0F, Math.min(1.0F, state.timing));
    }

    /**
     * Extends the last sung segment when the new time is within 500 ms of its end, otherwise
     * starts a new zero-length one. Example: last segment ending at 3000 becomes 3000..3400 at
     * time 3400, while time 3600 opens a new segment.
     */
    public final void recordSungSegment(NoteRecord note, long now) {
        List list = (List) this.sungSegments.get(note);
        if (list == null) {
            list = new ArrayList();
            this.sungSegments.put(note, list);
        }

        if (list.isEmpty()) {
            list.add(new SungSegment(now, now));
        } else {
            SungSegment last = (SungSegment) list.get(list.size() - 1);
            // Gaps up to this length are merged into the previous segment
            long gap = 500L;
            if (now - last.endMs <= gap) {
                last.endMs = now;
            } else {
                list.add(new SungSegment(now, now));
            }
        }
    }

    /**
     * Raises accuracy by 10% for a streak above 5 hits and by 5% when the pitch window spans more
     * than 12; clampAccuracy then caps it at 1.
     */
    public final void applyMultipliers(NoteRecord note, NoteState state) {
        if (this.consecutiveHits > 5) {
            state.accuracy *= 1.1F;
        }

        if (this.autoMaxPitch - this.autoMinPitch > 12) {
            state.accuracy *= 1.05F;
        }
    }

    /**
     * A short-lived sprite spawned at a hit that moves a fixed step per frame and fades linearly
     * over its lifetime.
     */
    public static class Particle {
        public float x;
        public float y;
        public long spawnTime;
        public long lifetime;
        public float gravityScale;
        public float velocityX;
        public float velocityY;
        public int alpha;

        public Particle(float x, float y, float screenHeight, long now, long lifetime) {
            this.x = x;
            this.y = y;
            this.spawnTime = now;
            this.lifetime = lifetime;
            // Speed scales with view height: 1600 px gives a factor of 6. Both velocity parts are
            // negative, so particles move left and up; when the horizontal part is larger, the
            // upward part is increased by one more factor.
            this.gravityScale = screenHeight / 800.0F * 3.0F;
            this.velocityX = (float) (Math.random() * -1.5 - 1.0) * this.gravityScale;
            this.velocityY = (float) (Math.random() * -2.0 - 1.0) * this.gravityScale;
            if (this.velocityX < this.velocityY) {
                this.velocityY -= 1.0F * this.gravityScale;
            }

            this.alpha = 255;
        }

        public boolean isExpired(long now) {
            return now - this.spawnTime > this.lifetime;
        }

        /**
         * Position advances once per call rather than by elapsed time, so speed depends on the
         * frame rate; alpha reaches 0 when the lifetime has passed.
         */
        public void update(long now) {
            float progress = (float) (now - this.spawnTime);
            this.x += this.velocityX;
            this.y += this.velocityY;
            this.alpha = (int) Math.max(0.0F, 255.0F - 255.0F * progress / (float) this.lifetime);
        }
    }

    /**
     * Five 0-100 dimension scores filled by updateDimensionScores.
     */
    public static class ScoreDimensions {
        public int pitchAccuracy = 0;
        public int emotion = 0;
        public int rhythm = 0;
        public int breath = 0;
        public int technique = 0;

        /**
         * Weights sum to 1: 0.3 pitch, 0.3 rhythm, 0.2 breath, 0.1 technique, 0.1 emotion.
         * Example: 100, 50, 50, 50 and 84 give 30 + 15 + 10 + 5 + 8.4, truncated to 68.
         */
        public int computeTotal() {
            return (int) ((double) this.pitchAccuracy * 0.3 + (double) this.rhythm * 0.3 + (double) this.technique * 0.1 + (double) this.breath * 0.2 + (double) this.emotion * 0.1);
        }
    }

    /**
     * onMilestone receives level 1 at a 100-hit streak and level 2 at 200; onSongFinished fires
     * once per song, when playback reaches the last note's end.
     */
    public interface ScoreListener {
        void onMilestone(int level);

        void onSongFinished(String songTitle, String singerName, String trackId, ScoreDimensions scores, int totalScore, int maxScore, int noteScore);
    }

    /**
     * Running per-note averages; startTime is the playback time when the note was first scored and
     * anchors updateNoteProgress.
     */
    public static class NoteState {
        public long startTime;
        public float accuracy;
        public float timing;
        public float stability;
        public float progress;

        public NoteState(long startTime) {
            this.startTime = startTime;
            this.accuracy = 0.0F;
            this.timing = 0.0F;
            this.stability = 0.0F;
            this.progress = 0.0F;
        }
    }
}
