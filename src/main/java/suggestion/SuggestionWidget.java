/*
 * Inflates its card layout once in the constructor and rebuilds the icon grid on each refresh from
 * the launcher's suggested apps. The blurred background is a drawable from the launcher's blur
 * provider, which listens only while the view is attached. After each layout, a posted task
 * measures where the card sits in the launcher root. It hands that position to the drawable
 * together with the horizontal scroll offset, so the blur lines up with what is behind the card.
 */
package suggestion;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.List;

import app.blur.BlurDrawable;
import app.font.LauncherUtils;
import theme.ThemeHelper;

/**
 * Left-page card of suggested apps, the ones the App Library suggests: up to eight icons in rows
 * of four over a blurred background; a tap starts the app.
 */
public class SuggestionWidget extends FrameLayout {
    private static final int MAX_APPS = 8;

    private final Launcher launcher;
    private final BlurDrawable background;
    private final LinearLayout blurContainer;
    private final GridLayout grid;
    private final TextView emptyText;
    private int leftOffset;
    private int offsetY;
    private float scrollOffset;

    /**
     * Sums getLeft up the parent chain until it reaches the launcher root, giving the card's x
     * within that root; a null parent also ends the loop. The y comes from the view-location
     * helper instead.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            int left = 0;
            View view = blurContainer;
            while (view != null && !(view instanceof LauncherRootView)) {
                left += view.getLeft();
                view = (View) view.getParent();
            }
            leftOffset = left;
            offsetY = LauncherUtils.getViewLocation(blurContainer).y;
            applyBlurOffsets();
        }
    };

    public SuggestionWidget(Context context) {
        super(context);
        View rootView = inflate(context, R.layout.widget_suggestion, null);
        launcher = Launcher.getLauncher(context);
        background = launcher.getBlurWallpaperProvider().createDrawable();
        blurContainer = rootView.findViewById(R.id.blur_background);
        blurContainer.setBackground(background);
        grid = rootView.findViewById(R.id.suggestion_grid);
        emptyText = rootView.findViewById(R.id.tv_no_suggestions);
        int color = launcher.getResources().getColor(ThemeHelper.darkModeChecker.isDarkMode()
                ? R.color.all_apps_container_color : R.color.all_apps_container_color_dark);
        ((TextView) rootView.findViewById(R.id.widget_title)).setTextColor(color);
        emptyText.setTextColor(color);
        addView(rootView);
    }

    /** Shows the launcher's suggested apps again. */
    public void refresh() {
        // Old icons are removed first, so repeated refreshes do not stack them. At most eight
        // show: with 11 suggestions the loop stops after index 7. Each icon takes an undefined row
        // and column with column weight 1, so the grid fills cells in order and spreads columns
        // evenly.
        grid.removeAllViews();
        List<AppInfo> apps = launcher.getSuggestedApps();
        int color = launcher.getResources().getColor(ThemeHelper.darkModeChecker.isDarkMode()
                ? R.color.all_apps_container_color : R.color.all_apps_container_color_dark);
        for (int i = 0; i < Math.min(MAX_APPS, apps.size()); i++) {
            BubbleTextView icon = new BubbleTextView(launcher);
            icon.applyFromApplicationInfo(apps.get(i));
            icon.setTextColor(color);
            icon.setOnClickListener(launcher);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            grid.addView(icon, lp);
        }
        emptyText.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The x offset is the card's left minus the page scroll. At left 40 and scroll 100 it is -60,
     * so scrolling the page shifts the sampled area.
     */
    private void applyBlurOffsets() {
        background.setOffsetY(offsetY);
        background.setOffsetX(leftOffset - scrollOffset);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        applyBlurOffsets();
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        applyBlurOffsets();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        background.startListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background.stopListening();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting defers measuring until the layout pass is over, when ancestor positions are
        // final; the result overwrites any y set through setOffsetY.
        post(positionUpdater);
    }
}
