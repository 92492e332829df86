/*
 * Draws its children into an offscreen layer, erases the area outside each rounded corner, and can
 * then stroke a rounded outline on top. The four radii and the stroke come from styled attributes
 * that init reads once. In draw, super.draw renders the content, drawRoundRect cuts each corner
 * with a DST_OUT paint, and drawStroke traces an inset outline. Both steps share one Path and one
 * RectF, and each resets them before use.
 */
package com.ixnolia.kwxxx.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ixnolia.kwxxx.R

class RoundRectFrameLayout : FrameLayout {

    /**
     * Scratch path reused for every corner and for the outline, so draw allocates no new Path.
     */
    private val mPath = Path()
    private val mOvalRectF = RectF()
    private var mTopLeftRadius = 0f
    private var mTopRightRadius = 0f
    private var mBottomLeftRadius = 0f
    private var mBottomRightRadius = 0f
    private var mClipPaint: Paint? = null

    private var mStrokePaint: Paint? = null
    private var mStrokeWidth: Float = 0.0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout, defStyleAttr, defStyleRes)
        val radius = array.getDimension(R.styleable.RoundRectFrameLayout_radius, 0f)
        // Each corner falls back to the shared radius, so radius=8dp with topLeftRadius=0 gives
        // three rounded corners and one square one.
        mTopLeftRadius = array.getDimension(R.styleable.RoundRectFrameLayout_topLeftRadius, radius)
        mTopRightRadius = array.getDimension(R.styleable.RoundRectFrameLayout_topRightRadius, radius)
        mBottomLeftRadius = array.getDimension(R.styleable.RoundRectFrameLayout_bottomLeftRadius, radius)
        mBottomRightRadius = array.getDimension(R.styleable.RoundRectFrameLayout_bottomRightRadius, radius)
        mClipPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mClipPaint!!.style = Paint.Style.FILL
        // Under DST_OUT, every pixel this paint covers is removed from what is already in the
        // layer, which leaves it transparent.
        mClipPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        if (array.hasValue(R.styleable.RoundRectFrameLayout_strokeWidth)) {
            mStrokeWidth = array.getDimension(R.styleable.RoundRectFrameLayout_strokeWidth, 0f)
            val strokeColor = array.getColor(R.styleable.RoundRectFrameLayout_strokeColor, Color.TRANSPARENT)
            // mStrokePaint stays null unless the width is positive, and drawStroke checks the same
            // condition before using it.
            if (mStrokeWidth > 0) {
                mStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
                mStrokePaint!!.style = Paint.Style.STROKE
                mStrokePaint!!.strokeWidth = mStrokeWidth
                mStrokePaint!!.color = strokeColor
            }
        }
        array.recycle()
        // Without this, a FrameLayout with no background may have its draw skipped in favour of
        // dispatchDraw, and the corners would not be cut.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        val saveCount: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layer confines the DST_OUT erase to this view's pixels, so views behind it stay
            // visible through the cut corners.
            saveCount = canvas.saveLayer(
                0f, 0f,
                width.toFloat(),
                height.toFloat(),
                if (isInEditMode) Paint() else null
            )
        } else {
            saveCount = canvas.saveLayer(
                0f, 0f,
                width.toFloat(),
                height.toFloat(),
                if (isInEditMode) Paint() else null,
                Canvas.ALL_SAVE_FLAG
            )
        }
        // Content first, then the cut, then the stroke, so the stroke is never erased.
        super.draw(canvas)

        drawRoundRect(canvas)
        drawStroke(canvas)

        // Restoring composites the layer, now with transparent corners, back onto the parent
        // canvas.
        canvas.restoreToCount(saveCount)
    }

    private fun drawRoundRect(canvas: Canvas) {
        val h = height.toFloat()
        val w = width.toFloat()

        // With r=10, the path runs (10,0)→(0,0)→(0,10), then along the arc of oval (0,0,20,20)
        // from 180° to 270°. This closes the sliver between the corner and the curve, and the
        // other three corners mirror it.
        var r = mTopLeftRadius
        clipCorner(
            canvas, r, r, 0f, 0f,
            0f, 0f, r, 0f, 0f,
            180f, 90f
        )

        r = mTopRightRadius
        clipCorner(
            canvas, r, w, r, w,
            0f, w - r, 0f, w - r * 2, 0f,
            270f, 90f
        )

        r = mBottomRightRadius
        clipCorner(
            canvas, r, w - r, h, w,
            h, w, h - r, w - r * 2, h - r * 2,
            0f, 90f
        )

        r = mBottomLeftRadius
        clipCorner(
            canvas, r, 0f, h - r, 0f,
            h, r, h, 0f, h - r * 2,
            90f, 90f
        )
    }

    // Erases the area between the corner and its arc using the DST_OUT clip paint.
    private fun clipCorner(
        canvas: Canvas,
        r: Float,
        point1X: Float,
        point1Y: Float,
        point2X: Float,
        point2Y: Float,
        point3X: Float,
        point3Y: Float,
        arcRectTopLeftX: Float,
        arcRectTopLeftY: Float,
        startAngle: Float,
        sweepAngle: Float
    ) {
        // A radius of zero or less leaves that corner square.
        if (r > 0) {
            mPath.reset()
            mPath.moveTo(point1X, point1Y)
            mPath.lineTo(point2X, point2Y)
            mPath.lineTo(point3X, point3Y)
            val d = r * 2
            // The oval's side is the diameter, so the 90° arc meets both edges exactly r from the
            // corner.
            mOvalRectF.set(arcRectTopLeftX, arcRectTopLeftY, arcRectTopLeftX + d, arcRectTopLeftY + d)
            mPath.arcTo(mOvalRectF, startAngle, sweepAngle)
            mPath.close()
            canvas.drawPath(mPath, mClipPaint!!)
        }
    }

    private fun drawStroke(canvas: Canvas) {
        if (mStrokeWidth > 0) {
            val h = height.toFloat()
            val w = width.toFloat()
            // A stroke is centred on its path, so the outline is inset by half its width to keep
            // the whole line inside the view.
            val half = mStrokeWidth / 2.0f
            mPath.reset()
            // With topLeftRadius=10 and a stroke width of 4, the path starts at (12,2), just past
            // the top-left curve.
            mPath.moveTo(mTopLeftRadius + half, half)

            var r = mTopRightRadius
            // With r=10, half=2 and w=100, the line reaches (88,2) and the arc in oval
            // (82,2)-(98,18) ends at (98,10).
            appendLineAndArc(
                mPath, half, w - r - half, half,
                r, w - r * 2 + half, half,
                270f, r, 0f
            )

            r = mBottomRightRadius
            appendLineAndArc(
                mPath, half, w - half, h - r - half,
                r, w - r * 2 + half, h - r * 2 + half,
                0f, 0f, r
            )

            r = mBottomLeftRadius
            appendLineAndArc(
                mPath, half, r + half, h - half,
                r, half, h - r * 2 + half,
                90f, -r, 0f
            )

            r = mTopLeftRadius
            appendLineAndArc(
                mPath, half, half, r + half,
                r, half, half,
                180f, 0f, -r
            )

            mPath.close()
            canvas.drawPath(mPath, mStrokePaint!!)
        }
    }

    // Draws a straight edge, then either an inset arc or, when the stroke is wider than the radius, a straight corner.
    private fun appendLineAndArc(
        path: Path, halfStrokeWidth: Float, toLineX: Float, toLineY: Float, radius: Float,
        arcRectTopLeftX: Float, arcRectTopLeftY: Float, startAngle: Float, rLineX: Float, rLineY: Float
    ) {
        path.lineTo(toLineX, toLineY)
        if (radius > 0) {
            // The arc is kept only while half the stroke width is below the radius; otherwise a
            // straight segment of length radius reaches the corner.
            if (halfStrokeWidth < radius) {
                val d = radius * 2
                val w = halfStrokeWidth * 2
                // Shrinking the oval by the full stroke width gives an arc of radius r-half around
                // the same centre as the clip arc, so the stroke follows the cut edge.
                mOvalRectF.set(arcRectTopLeftX, arcRectTopLeftY, arcRectTopLeftX + d - w, arcRectTopLeftY + d - w)
                path.arcTo(mOvalRectF, startAngle, 90.0f)
            } else {
                // rLineX and rLineY step from the end of the edge line to the corner point itself.
                path.rLineTo(rLineX, rLineY)
            }
        }
    }
}
