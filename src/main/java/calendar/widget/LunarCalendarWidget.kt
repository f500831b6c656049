/*
 * Shows a launcher calendar card with solar day numbers and lunar labels over a blurred wallpaper
 * backdrop, switching between a single week row and a six-row month grid. setupViews runs once
 * from init: it inflates the layout, sets up the CalendarView range, day binding and title
 * updates, and routes every button through onClick. toggleExpansion flips the stored expanded
 * preference. It then animates the calendar height between one and six day rows, reconfiguring and
 * rescrolling the grid when the animation starts and ends. Each layout pass posts
 * computeBlurOffsets, which feeds the container's position into the BlurDrawable so its slice of
 * wallpaper lines up with where the card sits.
 */
package calendar.widget

import app.font.LauncherUtils
import app.blur.BlurDrawable
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewDebug
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherRootView
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R
import com.launcherios.calendarview.CalendarView
import calendar.utils.ChinaDateUtils
import calendar.utils.next
import calendar.utils.setTextColorRes
import com.launcherios.calendarview.model.CalendarDay
import com.launcherios.calendarview.model.DayOwner
import com.launcherios.calendarview.model.InDateStyle
import com.launcherios.calendarview.ui.DayBinder
import com.launcherios.calendarview.ui.ViewContainer
import com.launcherios.calendarview.utils.yearMonth
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import theme.ThemeHelper

class LunarCalendarWidget(context: Context) : FrameLayout(context), View.OnClickListener {

    /**
     * The months the calendar can scroll before and after the current one (startMonth and endMonth).
     */
    private val monthRange = 100L

    /**
     * The blur_background layout, whose position is measured for the blur offsets and which
     * carries the blur drawable as its background.
     */
    private lateinit var mBackgroundContainer: View

    /**
     * Comes from the launcher's blur wallpaper provider; applyBlurParams shifts it, and it starts
     * and stops listening with window attachment.
     */
    @ViewDebug.ExportedProperty(category = "launcher")
    private var background: Drawable? = null

    private lateinit var mLauncher: Launcher
    /**
     * leftOffset, blurY and blurInset together place the blur: x is leftOffset minus blurInset, y
     * is blurY.
     */
    private var leftOffset = 0
    private var blurY = 0
    private var blurInset = 0f
    /**
     * Captured at construction and refreshed only by resetToToday; it decides the highlighted day
     * and the collapse scroll target.
     */
    private var today = LocalDate.now()

    /**
     * Two-digit month, so a month formats as 05 rather than 5.
     */
    private val monthFormatter = DateTimeFormatter.ofPattern("MM")
    /** Monday first, as the header in widget_lunar_calendar.xml names them (Sunday last, in red). */
    private val daysOfWeek = DayOfWeek.values()
    private var currentMonth = YearMonth.now()
    /**
     * Month last titled in six-row mode; toggleExpansion compares it with today's month when
     * collapsing.
     */
    private var visibleMonth = currentMonth

    /**
     * Fixed at construction, so the scrollable range is 201 months: 100 before, the month the
     * widget was created in, and 100 after.
     */
    private val startMonth = currentMonth.minusMonths(monthRange)
    private val endMonth = currentMonth.plusMonths(monthRange)

    private val updateOffsetsRunnable = Runnable { computeBlurOffsets() }

    private lateinit var lunarCalendarView: CalendarView
    /**
     * Internal so ReenableClickRunnable can make it clickable again.
     */
    internal var showMoreButton: ImageView? = null
    private lateinit var tvSolarYear: TextView
    private lateinit var tvSolarMonth: TextView

    init {
        setupViews(context)
    }

    /**
     * Dark mode pairs all_apps_container_color with the color_arrow_light tint; otherwise
     * all_apps_container_color_dark and the color_arrow_dark tint are used, for the title, the six
     * legend texts, month and year.
     */
    private fun applyThemeColors(view: View) {
        val isDarkMode = ThemeHelper.darkModeChecker.isDarkMode()
        val color: Int

        if (isDarkMode) {
            color = ContextCompat.getColor(context, R.color.all_apps_container_color)
            showMoreButton?.setColorFilter(ContextCompat.getColor(context, R.color.color_arrow_light), PorterDuff.Mode.SRC_ATOP)
        } else {
            color = ContextCompat.getColor(context, R.color.all_apps_container_color_dark)
            showMoreButton?.setColorFilter(ContextCompat.getColor(context, R.color.color_arrow_dark), PorterDuff.Mode.SRC_ATOP)
        }

        view.findViewById<TextView>(R.id.widget_title).setTextColor(color)
        view.findViewById<TextView>(R.id.legendText1).setTextColor(color)
        view.findViewById<TextView>(R.id.legendText2).setTextColor(color)
        view.findViewById<TextView>(R.id.legendText3).setTextColor(color)
        view.findViewById<TextView>(R.id.legendText4).setTextColor(color)
        view.findViewById<TextView>(R.id.legendText5).setTextColor(color)
        view.findViewById<TextView>(R.id.legendText6).setTextColor(color)
        tvSolarMonth.setTextColor(color)
        tvSolarYear.setTextColor(color)
    }


    /**
     * The preference is flipped first, so every later isLunarExpanded() read in this method and
     * its listener means the target state.
     */
    private fun toggleExpansion() {
        // The arrow rotates from the state before the flip; the following line then stores the
        // opposite state.
        LauncherUtils.rotateArrow(showMoreButton, LauncherUtils.getPrefs(mLauncher).isLunarExpanded())
        LauncherUtils.getPrefs(mLauncher).setLunarExpanded(!LauncherUtils.getPrefs(mLauncher).isLunarExpanded())

        // If the calendar reports no visible day the method stops here, with the preference and
        // arrow already switched and no height change.
        val firstDay = lunarCalendarView.findFirstVisibleDay()?.date ?: return
        val lastDay = lunarCalendarView.findLastVisibleDay()?.date ?: return
        val rowHeight = lunarCalendarView.dayHeight
        // Example: with dayHeight 120 an expand animates 120 to 720 pixels and a collapse 720 to
        // 120.
        val expandedHeight = rowHeight * 6
        val collapsedHeight = rowHeight
        // After the pref write above, isLunarExpanded() true means expand (one row to six) and false
        // means collapse.
        val startHeight = if (LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) collapsedHeight else expandedHeight
        val endHeight = if (LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) expandedHeight else collapsedHeight

        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.addUpdateListener { animation ->
            onExpandAnimationUpdate(animator, animation)
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Clicks stay off until shortly after the end, so a second toggle cannot start
                // mid-animation.
                showMoreButton?.isClickable = false
                // Expanding switches to the six-row grid before the height grows, so there are
                // rows to fill the new space.
                if (LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) {
                    lunarCalendarView.setInDateStyle(InDateStyle.ALL_MONTHS)
                    lunarCalendarView.setMaxRowCount(6)
                    lunarCalendarView.setHasBoundaries(true)
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Animation finished, apply final settings
                if (!LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) {
                    // Collapsing applies the one-row settings only at the end, so all six rows
                    // stay visible while the view shrinks.
                    lunarCalendarView.setInDateStyle(InDateStyle.FIRST_MONTH)
                    lunarCalendarView.setMaxRowCount(1)
                    lunarCalendarView.setHasBoundaries(false)
                }


                if (!LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) {
                    // Compares month numbers only: if the titled month has today's month number
                    // the row with today is shown, else the row holding the first day visible
                    // before the animation.
                    if (today.yearMonth.monthValue == visibleMonth.monthValue) {
                        lunarCalendarView.scrollToDate(today)
                    } else {
                        lunarCalendarView.scrollToDate(firstDay)
                    }
                } else {
                    // When expanding, stay on the month of the visible row if it lies
                    // within one month; otherwise go to the following month, capped at endMonth
                    val targetMonth: YearMonth =
                        if (firstDay.yearMonth == lastDay.yearMonth) {
                            firstDay.yearMonth
                        } else {
                            // Example: a row from the 29th of one month to the 4th of the next
                            // opens the next month; minOf keeps it at or before endMonth.
                            minOf(firstDay.yearMonth.next, endMonth)
                        }

                    lunarCalendarView.scrollToMonth(targetMonth)

                }

                // A new ReenableClickRunnable restores the arrow's clickability 200 ms after the
                // animation ends.
                handler.postDelayed(ReenableClickRunnable(this@LunarCalendarWidget), 200L)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.duration = 250L
        animator.start()
    }

    /**
     * This listener handles the layout during the height animation.
     */
    private fun onExpandAnimationUpdate(animator: ValueAnimator, animation: android.animation.ValueAnimator) {
        // Reads the current height from the animator and reassigns the layout params, which
        // requests a new layout on every frame.
        val layoutParams = lunarCalendarView.layoutParams
        layoutParams.height = animator.animatedValue as Int
        lunarCalendarView.layoutParams = layoutParams
    }


    private fun computeBlurOffsets() {
        // Walks parents up to, but not including, the LauncherRootView, summing each left edge; a
        // container at left 16 inside a parent at 24 gives 40. The walk also stops at a view with
        // no parent.
        var v: View? = mBackgroundContainer
        var offset = 0
        while (v !is LauncherRootView && v != null) {
            offset += v.left
            v = if (v.parent != null) v.parent as View else null
        }
        leftOffset = offset
        // The y offset comes from LauncherUtils.getViewLocation rather than from the parent walk.
        blurY = LauncherUtils.getViewLocation(mBackgroundContainer).y
        applyBlurParams()
    }

    /**
     * Returning true consumes every touch on the calendar, so its own swipe scrolling never runs
     * and only the buttons move it.
     */
    private fun consumeTouch(v: View?, e: MotionEvent?): Boolean {
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Posted so the offsets are read after this layout pass, once ancestor positions are
        // settled.
        post(updateOffsetsRunnable)
    }

    /**
     * Example: leftOffset 40 and blurInset 8 give an x offset of 32.
     */
    private fun applyBlurParams() {
        (background as BlurDrawable).setOffsetY(blurY)
        (background as BlurDrawable).setOffsetX(leftOffset - blurInset)
    }

    override fun onAttachedToWindow() {
        // The as? cast skips backgrounds that are not a BlurDrawable.
        super.onAttachedToWindow()
        (background as? BlurDrawable)?.startListening()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (background as? BlurDrawable)?.stopListening()
    }

    /**
     * The value is stored as a float and applied at once, as setBlurY does with its value.
     */
    fun setBlurInset(inset: Int) {
        blurInset = inset.toFloat()
        applyBlurParams()
    }

    fun setBlurY(y: Int) {
        blurY = y
        applyBlurParams()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupViews(context: Context) {
        // Inflated without a parent and added to this FrameLayout at the end of setupViews.
        val view = View.inflate(context, R.layout.widget_lunar_calendar, null)

        mLauncher = Launcher.getLauncher(context)
        background = mLauncher.getBlurWallpaperProvider().createDrawable()
        mBackgroundContainer = view.findViewById<LinearLayout>(R.id.blur_background)
        (mBackgroundContainer as LinearLayout).background = background

        showMoreButton = view.findViewById(R.id.tvShowMore)
        // The arrow starts at 90 degrees when the stored state is expanded and at 0 when
        // collapsed.
        if (LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) {
            showMoreButton?.rotation = 90f
        } else {
            showMoreButton?.rotation = 0f
        }
        showMoreButton?.setOnClickListener(this)

        tvSolarYear = view.findViewById(R.id.tv_solar_year)
        tvSolarMonth = view.findViewById(R.id.tv_solar_month)

        val nextMonthBtn = view.findViewById<Button>(R.id.btn_next_month)
        val prevMonthBtn = view.findViewById<Button>(R.id.btn_prev_month)
        val todayBtn = view.findViewById<TextView>(R.id.btn_today)
        val containerCard = view.findViewById<CardView>(R.id.widget_lunar_calendar_container)

        // All four views share this widget's onClick; the card's id has no branch there, so its
        // clicks take no further action.
        nextMonthBtn.setOnClickListener(this)
        prevMonthBtn.setOnClickListener(this)
        todayBtn.setOnClickListener(this)
        containerCard.setOnClickListener(this)

        lunarCalendarView = view.findViewById(R.id.lunar_calendar_view)
        // The week starts on DayOfWeek.values().first(), which is Monday.
        lunarCalendarView.setup(startMonth, endMonth, daysOfWeek.first())
        lunarCalendarView.scrollToMonth(currentMonth)
        lunarCalendarView.setOnTouchListener(this::consumeTouch)

        // Expanded mode titles the month. In one row the week can span two months: shown as "MM -
        // MM" under one year line when the years match, otherwise each month carries its own year
        // part.
        lunarCalendarView.setMonthScrollListener {
            // maxRowCount 6 means expanded mode; visibleMonth is updated only in this branch.
            if (lunarCalendarView.maxRowCount == 6) {
                visibleMonth = it.yearMonth
                tvSolarYear.text = it.yearMonth.year.toString()
                tvSolarMonth.text = monthFormatter.format(it.yearMonth)
            } else {
                // One-row mode: the title is built from the first and last dates of the visible
                // week rows.
                val firstDate = it.weekDays.first().first().date
                val lastDate = it.weekDays.last().last().date
                if (firstDate.yearMonth == lastDate.yearMonth) {
                    tvSolarYear.text = firstDate.yearMonth.year.toString()
                    tvSolarMonth.text = monthFormatter.format(firstDate)
                } else {
                    if (firstDate.year == lastDate.year) {
                        // Example: a week running from month 05 into 06 of the same year shows "05
                        // - 06", with the year on its own line.
                        tvSolarMonth.text = "${monthFormatter.format(firstDate)} - ${monthFormatter.format(lastDate)}"
                        tvSolarYear.text = "${firstDate.yearMonth.year}"
                    } else {
                        // Across a year end the month line gets "12/" plus the first year, and the
                        // year line gets "- 01/" plus the next year.
                        tvSolarMonth.text = "${monthFormatter.format(firstDate)}/${firstDate.yearMonth.year}"
                        tvSolarYear.text = "- ${monthFormatter.format(lastDate)}/${lastDate.yearMonth.year}"
                    }
                }
            }
        }

        class DayViewHolder(view: View) : ViewContainer(view) {
            val daySolarTextView = view.findViewById<TextView>(R.id.tv_day)
            val dayLunarTextView = view.findViewById<TextView>(R.id.tv_lunar_day)
            val container = view.findViewById<LinearLayout>(R.id.item_lunar_day_container)
            lateinit var day: CalendarDay
        }

        lunarCalendarView.setDayBinder(object : DayBinder<DayViewHolder> {
            override fun create(view: View) = DayViewHolder(view)

            override fun bind(container: DayViewHolder, day: CalendarDay) {
                container.day = day
                val itemView = container.container
                val textView = container.daySolarTextView
                textView.text = day.date.dayOfMonth.toString()

                // getChinaDate is called with the solar year, month and day; the label uses
                // elements 1 and 0 of its result.
                val dates = ChinaDateUtils.getChinaDate(day.date.yearMonth.year, day.date.monthValue, day.date.dayOfMonth)

                val textView1 = container.dayLunarTextView
                // When element 1 reads as 1, elements 1 and 0 are shown separated by a slash;
                // otherwise element 1 is shown alone.
                textView1.text = if (dates[1].toInt() == 1) {
                    "${dates[1]}/${dates[0]}"
                } else {
                    "${dates[1]}"
                }

                // Colour order for this month's days: today first, then Sunday (ISO day value 7),
                // then the theme colour.
                var alpha = 1f
                if (day.owner == DayOwner.THIS_MONTH) {
                    if (today == day.date) {
                        textView.setTextColorRes(R.color.color_blue_ios)
                        textView1.setTextColorRes(R.color.color_blue_ios)
                    } else {
                        if (day.date.dayOfWeek.value == 7) {
                            textView.setTextColorRes(R.color.color_sunday)
                            textView1.setTextColorRes(R.color.color_sunday)
                        } else {
                            val isDarkMode = ThemeHelper.darkModeChecker.isDarkMode()
                            if (isDarkMode) {
                                textView.setTextColorRes(R.color.all_apps_container_color)
                                textView1.setTextColorRes(R.color.all_apps_container_color)
                            } else {
                                textView.setTextColorRes(R.color.search_bar_text_color)
                                textView1.setTextColorRes(R.color.search_bar_text_color)
                            }
                        }
                    }
                    itemView.background = null
                } else {
                    // Days of neighbouring months never get the today colour and are faded to 30%
                    // alpha.
                    if (day.date.dayOfWeek.value == 7) {
                        textView.setTextColorRes(R.color.color_sunday)
                        textView1.setTextColorRes(R.color.color_sunday)
                    } else {
                        val isDarkMode = ThemeHelper.darkModeChecker.isDarkMode()
                        if (isDarkMode) {
                            textView.setTextColorRes(R.color.all_apps_container_color)
                            textView1.setTextColorRes(R.color.all_apps_container_color)
                        } else {
                            textView.setTextColorRes(R.color.search_bar_text_color)
                            textView1.setTextColorRes(R.color.search_bar_text_color)
                        }
                    }
                    itemView.background = null
                    alpha = .3f
                }
                textView.alpha = alpha
                textView1.alpha = alpha
            }
        })

        // Configure LunarCalendarView based on setting initially
        if (LauncherUtils.getPrefs(mLauncher).isLunarExpanded()) {
            lunarCalendarView.setMaxRowCount(6)
        } else {
            lunarCalendarView.setMaxRowCount(1)
        }
        applyThemeColors(view)
        addView(view)
    }

    /**
     * Reloads today, since the date may have moved on since construction, then brings it into
     * view.
     */
    fun resetToToday() {
        val oldDate = today
        today = LocalDate.now()
        if (lunarCalendarView.maxRowCount == 6) {
            // In six-row mode the scroll listener sets the title; one-row mode sets it here from
            // today.
            lunarCalendarView.scrollToMonth(YearMonth.now())
        } else {
            lunarCalendarView.scrollToDate(today)
            tvSolarYear.text = today.yearMonth.year.toString()
            tvSolarMonth.text = monthFormatter.format(today)
        }
        // Both the new and the old today are rebound, so the highlight leaves the old cell and
        // appears on the new one.
        lunarCalendarView.notifyDateChanged(today, DayOwner.THIS_MONTH)
        lunarCalendarView.notifyDateChanged(oldDate, DayOwner.THIS_MONTH)
    }

    override fun onClick(v: View) {
        // The visible edge days are read before any scroll this click starts.
        val firstDay = lunarCalendarView.findFirstVisibleDay()
        val lastDay = lunarCalendarView.findLastVisibleDay()

        val targetDay: LocalDate?
        when (v.id) {
            R.id.btn_today -> resetToToday()
            R.id.btn_prev_month -> {
                if (lunarCalendarView.maxRowCount == 6) {
                    // A leading day from the previous month means that month is one step back;
                    // otherwise the row starts in the shown month, so the target is one month
                    // before it.
                    if (firstDay?.owner == DayOwner.PREVIOUS_MONTH) {
                        lunarCalendarView.smoothScrollToMonth(firstDay!!.date.yearMonth)
                    } else {
                        val targetMonth = firstDay?.date?.let { it.yearMonth }?.minusMonths(1)
                        lunarCalendarView.smoothScrollToMonth(targetMonth!!)
                    }
                } else {
                    // One-row mode steps by rows, a week from the visible edge days.
                    targetDay = firstDay?.date?.minusWeeks(1)
                    lunarCalendarView.smoothScrollToDate(targetDay!!)
                }
            }
            R.id.btn_next_month -> {
                if (lunarCalendarView.maxRowCount == 6) {
                    // Mirrors the previous button: a trailing next-month day names the next month
                    // directly; otherwise one month is added.
                    if (lastDay?.owner == DayOwner.NEXT_MONTH) {
                        lunarCalendarView.smoothScrollToMonth(lastDay.date.yearMonth)
                    } else {
                        val targetMonth = lastDay?.date?.let { it.yearMonth }?.plusMonths(1)
                        lunarCalendarView.smoothScrollToMonth(targetMonth!!)
                    }
                } else {
                    // Example: if the last visible day is the 14th, the scroll goes to the row
                    // holding the 21st.
                    targetDay = lastDay?.date?.plusWeeks(1)
                    lunarCalendarView.smoothScrollToDate(targetDay!!)
                }
            }
            R.id.tvShowMore -> toggleExpansion()
        }
    }
}
