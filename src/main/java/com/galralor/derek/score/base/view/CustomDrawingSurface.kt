package com.galralor.derek.score.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.mlkit.vision.digitalink.Ink
import log.AppLog
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class CustomDrawingSurface @JvmOverloads constructor(
    context: Context?, attributeSet: AttributeSet? = null
) :
    View(context, attributeSet) {
    /**
     * Created in onSizeChanged; onDraw, clearInk and touch drawing need a laid-out view first.
     */
    private lateinit var extraBitmap: Bitmap
    private lateinit var extraCanvas: Canvas
    private val paint = Paint()

    private val strokeColor = Color.BLACK
    private val backgroundColor = Color.WHITE

    /*** Path representing the drawing so far  */
    private val path = Path()


    /*** Ink building */
    private var inkBuilder = Ink.Builder()
    val ink: Ink
        get() = inkBuilder.build()

    fun clearInk() {
        path.reset()
        // A fresh builder drops every recorded stroke, and the bitmap is painted white to match.
        inkBuilder = Ink.builder()
        extraCanvas.drawColor(backgroundColor)
        invalidate()
    }
    var onInkIdleListener: ((Ink) -> Unit)? = null
    private var idleTimeout: Long = 1000 // milliseconds
    private val handler = Handler(Looper.getMainLooper())
    private val idleRunnable = Runnable { notifyInkIdle() }
    /**
     * Every touch event pushes the callback back, so the listener fires once, idleTimeout ms after
     * the last event. With 1000 ms, a pause of one second triggers it.
     */
    fun restartIdleTimer() {
        handler.removeCallbacks(idleRunnable)
        handler.postDelayed(idleRunnable, idleTimeout)
    }
    fun setIdleTimeout(timeoutMillis: Long) {
        idleTimeout = timeoutMillis
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removed so the idle callback cannot run after the view leaves the window.
        handler.removeCallbacks(idleRunnable)
    }
    private fun notifyInkIdle() {
        AppLog.debug("\u8bc6\u522b****************")
        val ink = ink
        onInkIdleListener?.invoke(ink)
    }

    /** Builder of the stroke being drawn  */
    private lateinit var strokeBuilder: Ink.Stroke.Builder



    override fun onDraw(canvas: Canvas) {
        // This is called to refresh the display.
        // Here we copy the whole bitmap to the screen.
        canvas.drawBitmap(extraBitmap, 0f, 0f, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new size starts a blank bitmap, but strokes already in inkBuilder are kept.
        if (::extraBitmap.isInitialized) extraBitmap.recycle()
        // Create a bitmap on which we draw as the user draws
        extraBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        extraCanvas = Canvas(extraBitmap)
        // Clear it to white
        extraCanvas.drawColor(backgroundColor)
    }

    private var previousX = 0f
    private var previousY = 0f
    private var currentX = 0f
    private var currentY = 0f
    private var pointTime: Long = 0
    override fun onTouchEvent(event: MotionEvent): Boolean {
        restartIdleTimer()
        currentX = event.x
        currentY = event.y
        // Each point gets a wall-clock time in milliseconds.
        pointTime = System.currentTimeMillis()
        when(event.action) {
            MotionEvent.ACTION_DOWN -> startStroke()
            MotionEvent.ACTION_MOVE -> extendStroke()
            MotionEvent.ACTION_UP -> endStroke()
        }
        return true
    }

    private val touchSlop: Int? = context?.let {
        ViewConfiguration.get(it).scaledTouchSlop
    }

    private fun startStroke() {
        // Prepare path for drawing
        path.reset()
        path.moveTo(currentX, currentY)
        previousX = currentX
        previousY = currentY

        // Initialize ink stroke
        strokeBuilder = Ink.Stroke.builder()
        strokeBuilder.addPoint(Ink.Point.create(currentX, currentY, pointTime))
    }

    /**
     * The up position is always added, even when it lies within the touch slop.
     */
    private fun endStroke() {
        // Add the last point to the stroke
        strokeBuilder.addPoint(Ink.Point.create(currentX, currentY, pointTime))

        // Build the stroke and add it to ink
        inkBuilder.addStroke(strokeBuilder.build())

        // End the path
        path.reset()
    }

    fun extendStroke() {
        val dx = abs(currentX - previousX)
        val dy = abs(currentY - previousY)
        // Moves under the slop on both axes are skipped and previousX/Y stay put, so small steps
        // add up. With a slop of 8, a move of 5 by 3 adds no point.
        if (dx >= touchSlop!! || dy >= touchSlop) {
            // The control point is the previous point and the end is the midpoint, which smooths
            // corners between samples.
            path.quadTo(
                previousX,
                previousY,
                (currentX + previousX) / 2,
                (currentY + previousY) / 2
            )

            previousX = currentX
            previousY = currentY

            // Draw stroke
            strokeBuilder.addPoint(Ink.Point.create(currentX, currentY, pointTime))
            // The path holds the stroke from its start, so the whole stroke is drawn again over
            // the bitmap.
            extraCanvas.drawPath(path, paint)
        }

        invalidate()
    }

    init {
        paint.apply {
            color = strokeColor
            // Smooths out edges of what is drawn without affecting shape.
            isAntiAlias = true
            // Dithering affects how colors that are higher precision than the device are down-sampled.
            isDither = true
            style = Paint.Style.STROKE // default: FILL
            strokeJoin = Paint.Join.ROUND // default: MITER
            strokeCap = Paint.Cap.ROUND // default: BUTT
            strokeWidth = 4f // default: Hairline-width (really thin)
        }

    }
}
