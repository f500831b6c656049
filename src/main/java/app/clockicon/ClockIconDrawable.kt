/*
 * Draws an animated analog clock icon: a shadowed background bitmap is rebuilt on each bounds
 * change, then a layered face is drawn whose hour, minute and second hands are rotated from the
 * current time on every draw. Each draw schedules another invalidation one second later, and
 * setVisible starts or stops that loop. IconWrapperDrawable hosts the clock in a bitmap-backed
 * drawable. On each of its own draws it redraws the clock into that bitmap, and it forwards the
 * clock's invalidation and scheduling requests to its own host. For adaptive icons it insets the
 * content by a normalizer scale and draws a white adaptive shape into the bitmap.
 */
package app.clockicon

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.SystemClock

import com.android.launcher3.FastBitmapDrawable
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R

import app.drawables.ContextDrawables
import app.font.LauncherUtils
import app.icons.IconNormalizer

import java.util.Calendar

import kotlin.math.roundToInt

class ClockIconDrawable(
    private val context: Context,
    noShadow: Boolean
) : Drawable() {
    private val clockBackground = ContextDrawables.getDrawable(context, R.drawable.launcher_clock_background) as Drawable
    private val clockLayers = ContextDrawables.getDrawable(context, R.drawable.launcher_clock) as LayerDrawable
    /**
     * Layers 1 to 3 must be RotateDrawables for hour, minute and second, or these casts throw
     * ClassCastException at construction.
     */
    private val hourHand = clockLayers.getDrawable(1) as RotateDrawable
    private val minuteHand = clockLayers.getDrawable(2) as RotateDrawable
    private val secondHand = clockLayers.getDrawable(3) as RotateDrawable
    private val calendar = Calendar.getInstance()
    private val noShadow: Boolean
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var scale = 1.0f
    /**
     * Built in updateBounds only when noShadow is false; draw casts it to non-null, so bounds must
     * be set before the first draw.
     */
    private var shadowedBitmap: Bitmap? = null
    /**
     * scheduleTick unschedules this runnable before posting it, so repeated draws keep a single
     * pending tick instead of stacking them.
     */
    private val tickRunnable = Runnable { invalidateSelf() }

    /**
     * Registering as the content's callback lets the clock's per-second invalidations and
     * schedules reach this drawable's own host.
     */
    class IconWrapperDrawable(
        private val content: Drawable,
        private val adaptive: Boolean
    ) : FastBitmapDrawable(), Drawable.Callback {
        private val maskCanvas = Canvas()
        private val clearPaint: Paint

        init {
            clearPaint = Paint()
            content.callback = this
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        override fun draw(canvas: Canvas) {
            if (getBitmap() == null) {
                return
            }
            // Erases the previous frame so moved hands leave no trace, then the content is painted
            // into the bitmap and the superclass draws that bitmap.
            maskCanvas.drawRect(getBounds(), clearPaint)
            content.draw(maskCanvas)
            super.draw(canvas)
        }

        override fun getIntrinsicHeight(): Int {
            val bitmap = getBitmap()
            return if (bitmap != null) bitmap.height else 0
        }

        override fun getIntrinsicWidth(): Int {
            val bitmap = getBitmap()
            return if (bitmap != null) bitmap.width else 0
        }

        override fun invalidateDrawable(who: Drawable) {
            invalidateSelf()
        }

        @SuppressLint("NewApi")
        override fun onBoundsChange(bounds: Rect) {
            val iconWidth = bounds.right - bounds.left
            val iconHeight = bounds.bottom - bounds.top
            // A fresh bitmap is made on every bounds change, and createBitmap throws if the width
            // or height is zero.
            setBitmap(Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888))
            maskCanvas.setBitmap(getBitmap())
            if (adaptive) {
                // The content gets temporary 1×1 bounds before the normalizer computes its scale.
                content.setBounds(0, 0, 1, 1)
                val scale = IconNormalizer.getInstance().getScale(content, null)
                // Example: a width of 100 and a scale of 0.9 give an inset of (100 - 90) / 2 = 5,
                // so the content spans 5 to 95 on each axis; the height uses this same inset.
                val inset = ((iconWidth.toFloat() - (iconWidth.toFloat() * scale)) / 2.0f).toInt()
                val width = iconWidth - inset
                val height = iconHeight - inset
                content.setBounds(inset, inset, width, height)
                if (LauncherUtils.adaptiveSupported) {
                    val drawable = AdaptiveIconDrawable(ColorDrawable(Color.WHITE), ColorDrawable(Color.WHITE))
                    drawable.setBounds(inset, inset, width, height)
                    drawable.draw(maskCanvas)
                } else {
                    val drawable = FallbackIconDrawable(
                        ColorDrawable(Color.WHITE),
                        ColorDrawable(Color.WHITE),
                        false
                    )
                    drawable.setBounds(inset, inset, width, height)
                    drawable.draw(maskCanvas)
                }
            } else {
                content.setBounds(0, 0, iconWidth, iconHeight)
            }
        }

        override fun scheduleDrawable(who: Drawable, callback: Runnable, time: Long) {
            scheduleSelf(callback, time)
        }

        override fun unscheduleDrawable(who: Drawable, callback: Runnable) {
            unscheduleSelf(callback)
        }
    }

    companion object {
        fun dpToPx(dp: Float): Int {
            // densityDpi / 160 converts dp to px, so 2 dp at 480 dpi is 2 × 3 = 6 px, rounded to
            // the nearest integer.
            return (dp * (Resources.getSystem().displayMetrics.densityDpi / 160.0f)).roundToInt()
        }

        fun createClockDrawable(context: Context): Drawable {
            return ClockIconDrawable(context, false)
        }

        fun createClockIcon(context: Context): IconWrapperDrawable {
            return if (LauncherUtils.useAdaptiveIcons) IconWrapperDrawable(createClockDrawable(context), true)
            else IconWrapperDrawable(createClockDrawable(context), false)
        }
    }

    init {
        this.noShadow = noShadow
    }

    private fun createShadowedBitmap(iconSize: Int, iconContentSize: Int): Bitmap {
        // iconSize is the bitmap width and iconContentSize is its height.
        val result = Bitmap.createBitmap(iconSize, iconContentSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // The background sits 2 dp inside every edge of the bitmap before the shadow is added.
        val iconOffset = dpToPx(2.0f)
        clockBackground.setBounds(
            iconOffset,
            iconOffset,
            iconSize - iconOffset,
            iconContentSize - iconOffset
        )
        clockBackground.draw(canvas)
        return LauncherUtils.addShadowToIcon(result, iconSize)
    }

    private fun scheduleTick() {
        unscheduleSelf(tickRunnable)
        // Uses the uptime clock, one second from now.
        scheduleSelf(tickRunnable, SystemClock.uptimeMillis() + 1000)
    }

    private fun updateBounds() {
        val width = getBounds().right - getBounds().left
        val height = getBounds().bottom - getBounds().top
        if (!noShadow) {
            // A negative inset makes the hand layers extend 21 dp past every edge of the bounds;
            // at 320 dpi that is 42 px per side.
            val inset = dpToPx(-21.0f)
            shadowedBitmap = createShadowedBitmap(width, height)
            clockLayers.setBounds(getBounds().left + inset, getBounds().top + inset, getBounds().right - inset, getBounds().bottom - inset)
            return
        }
        // Without the shadow, the layers fill the bounds exactly.
        clockLayers.setBounds(getBounds())
    }

    // RotateDrawable levels run from 0 to 10000 for a full turn
    private fun updateHands() {
        calendar.timeInMillis = System.currentTimeMillis()
        val seconds = calendar.get(Calendar.SECOND)
        val minutes = calendar.get(Calendar.MINUTE)
        // Folding by 12 maps a 24-hour value onto the dial, so noon and midnight both become 0.
        val hours = calendar.get(Calendar.HOUR_OF_DAY) % 12
        // Integer math, for example at 10:20:30: seconds 5000, minutes 3333 + 83 = 3416, hours
        // 8333 + 284 = 8617, so each hand also advances by the fraction of the next smaller unit.
        val secondsLevel = (seconds * 10000) / 60
        val minutesLevel = ((minutes * 10000) / 60) + (secondsLevel / 60)
        val hoursLevel = ((hours * 10000) / 12) + (minutesLevel / 12)
        hourHand.level = hoursLevel
        minuteHand.level = minutesLevel
        secondHand.level = secondsLevel
    }

    override fun draw(canvas: Canvas) {
        updateHands()
        if (!noShadow) {
            // The background is drawn first so the hands appear on top of it.
            canvas.drawBitmap(shadowedBitmap as Bitmap, getBounds().left.toFloat(), getBounds().top.toFloat(), paint)
        }
        clockLayers.draw(canvas)
        // Rescheduling after each draw keeps the one-second redraw loop going for as long as the
        // host keeps drawing.
        scheduleTick()
    }

    /**
     * Always reported as translucent, whatever the layers contain.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        updateBounds()
    }

    /**
     * Alpha is ignored.
     */
    override fun setAlpha(alpha: Int) {
    }

    /**
     * Color filters are ignored.
     */
    override fun setColorFilter(cf: ColorFilter?) {
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val visibleChanged = super.setVisible(visible, restart)
        // The tick is scheduled even if the drawable was already visible; scheduleTick removes any
        // pending tick first, so this adds no duplicate.
        if (visible) {
            scheduleTick()
        } else {
            unscheduleSelf(tickRunnable)
        }
        return visibleChanged
    }
}
