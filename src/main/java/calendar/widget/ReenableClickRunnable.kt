/*
 * Makes the widget's show-more arrow clickable again when run.
 */
package calendar.widget

class ReenableClickRunnable(
    private val widget: LunarCalendarWidget
) : Runnable {
    override fun run() {
        widget.showMoreButton?.isClickable = true
    }
}
