/*
 * Lays its pages out in a row, each as large as the workspace, and shows one by scrolling to
 * currentPage times the width; swipes scroll with the finger and then snap to a page. Two
 * CellLayout pages are built at start, and an optional custom page can be put at index 0, with its
 * callbacks told when it shows or hides and how far it has scrolled in. During a drag the
 * workspace is listener and drop target: onDragStart shrinks it and picks the starting page,
 * onDragOver tracks the page under the point through getLayoutAt and hands it to the page
 * scroller, and onDrop places an icon in that page's first free cell.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.launcher3.dragndrop.DragController;
import com.android.launcher3.dragndrop.DragOptions;

import app.drag.WorkspacePageScroller;
import app.widgets.LeftPageView;
import app.preview.DragShadowBase;

/**
 * The home pages side by side, one shown at a time. While a drag runs the pages shrink, so the
 * neighbours show at the edges, and the page under the finger takes the drop.
 */
public class Workspace extends ViewGroup implements DropTarget, DragController.DragListener {
    /**
     * Used both to shrink the pages and by estimateItemSize, so size estimates match what the
     * shrunk pages show.
     */
    static final float SPRING_LOADED_SCALE = 0.8f;
    private static final int PAGE_COUNT = 2;

    private final Launcher launcher;
    private final WorkspacePageScroller pageScroller;
    private final int touchSlop;
    /**
     * Index among the children, so it counts the custom page at 0 once one is added.
     */
    private int currentPage;
    /**
     * X of the last ACTION_DOWN, set in both touch methods; every swipe distance is measured from
     * it.
     */
    private float downX;
    private boolean switchingState;
    /**
     * Page last handed to the page scroller; null while the point is over no page.
     */
    private CellLayout dragOverLayout;
    private View customContent;
    private Launcher.CustomContentCallbacks customContentCallbacks;
    /**
     * Last state reported to the callbacks, so onShow and onHide fire only when it changes.
     */
    private boolean customContentShowing;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        pageScroller = new WorkspacePageScroller(launcher);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Read once, so the pages keep the column and row counts they were built with.
        DisplayProfile inv = launcher.getDeviceProfile().inv;
        for (int i = 0; i < PAGE_COUNT; i++) {
            CellLayout page = new CellLayout(context, inv.numColumns, inv.numRows);
            page.setOnLongClickListener(launcher);
            addView(page);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void snapToPage(int page) {
        // Clamped to the children, e.g. with three children page 5 becomes 2 and -1 becomes 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // If the callbacks forbid scrolling, a request for the custom page falls back to the first
        // home page.
        if (customContent != null && currentPage == 0 && !customContentCallbacks.isScrollingAllowed()) {
            currentPage = 1;
        }
        scrollTo(currentPage * getWidth(), 0);
        boolean showing = customContent != null && currentPage == 0;
        if (showing != customContentShowing) {
            customContentShowing = showing;
            if (showing) {
                customContentCallbacks.onShow(false);
            } else {
                customContentCallbacks.onHide();
            }
        }
    }

    /**
     * Puts page left of the first home page; the home page stays the one shown.
     */
    public void addCustomContentPage(View page, Launcher.CustomContentCallbacks callbacks) {
        customContent = page;
        customContentCallbacks = callbacks;
        // Inserting at 0 moves every home page up one index; the increment keeps the same page
        // current, and the next layout scrolls to it.
        addView(page, 0);
        currentPage++;
    }

    public boolean isCustomContentShowing() {
        return customContentShowing;
    }

    /**
     * The left page gets the workspace's scroll, which its cards subtract from their left edges
     * to line their blur up with the screen, and how far it has come into view.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (customContent instanceof LeftPageView) {
            ((LeftPageView) customContent).applyScroll(l);
        }
        if (customContent != null && getWidth() > 0) {
            // Progress is 1 at scroll 0, with the custom page fully shown, and 0 at one width;
            // e.g. width 1000 and l 250 give 0.75, clamped for overscroll.
            customContentCallbacks.onScrollProgressChanged(Math.max(0f, Math.min(1f, 1f - l / (float) getWidth())));
        }
    }

    public boolean isSwitchingState() {
        return switchingState;
    }

    /**
     * Width and height of the cell an item takes, as the spring-loaded pages show it when asked.
     */
    public int[] estimateItemSize(ItemInfo info, boolean springLoaded) {
        DeviceProfile grid = launcher.getDeviceProfile();
        // E.g. a 200 by 240 cell gives 160 by 192 when spring loaded.
        float scale = springLoaded ? SPRING_LOADED_SCALE : 1;
        return new int[]{(int) (grid.cellWidthPx * scale), (int) (grid.cellHeightPx * scale)};
    }

    /**
     * Starts dragging the item child shows, from where child is.
     */
    public void beginDragShared(View child, DragSource source, DragOptions options) {
        // The drag starts at the child's centre in drag-layer coordinates: the difference of the
        // two window positions plus half the child's size.
        Bitmap b = new DragShadowBase(child).createDragBitmap(new Canvas());
        int[] pos = new int[2];
        int[] layerPos = new int[2];
        child.getLocationInWindow(pos);
        launcher.getDragLayer().getLocationInWindow(layerPos);
        launcher.getDragController().startDrag(b, pos[0] - layerPos[0] + child.getWidth() / 2,
                pos[1] - layerPos[1] + child.getHeight() / 2, source, (ItemInfo) child.getTag(), options);
    }

    void setSpringLoaded(boolean springLoaded, boolean animated, Runnable onComplete) {
        float scale = springLoaded ? SPRING_LOADED_SCALE : 1;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is tinted, including the custom page.
            getChildAt(i).setBackgroundColor(springLoaded ? 0x33FFFFFF : 0);
        }
        if (animated) {
            // Set only while the animation runs and cleared in its end action; the instant path
            // never sets it.
            switchingState = true;
            animate().scaleX(scale).scaleY(scale).setDuration(200).withEndAction(() -> {
                switchingState = false;
                if (onComplete != null) {
                    onComplete.run();
                }
            });
        } else {
            setScaleX(scale);
            setScaleY(scale);
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    /**
     * The page under (x, y) of the drag layer, or null.
     */
    private CellLayout getLayoutAt(int x, int y) {
        // Undoes the spring-loaded scale about the centre.
        float px = getPivotX() + (x - getLeft() - getPivotX()) / getScaleX() + getScrollX();
        // With width 1000, pivot 500 and scale 0.8, x 100 maps to 500 + (100 - 500) / 0.8 = 0 plus
        // the scroll, the shrunk workspace's left edge; y needs no scroll term because the
        // workspace scrolls only sideways.
        float py = getPivotY() + (y - getTop() - getPivotY()) / getScaleY();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Only CellLayout children are matched, so the custom page never takes a drop.
            if (page instanceof CellLayout && px >= page.getLeft() && px < page.getRight() && py >= page.getTop() && py < page.getBottom()) {
                return (CellLayout) page;
            }
        }
        return null;
    }

    @Override
    public void onDragStart(DragObject dragObject, DragOptions options) {
        // Shrinks at once, without animation, so getLayoutAt maps points with the final scale from
        // the first move.
        setSpringLoaded(true, false, null);
        // Starts as the shown page, so a drag that stays on it never calls setTargetLayout.
        dragOverLayout = (CellLayout) getChildAt(currentPage);
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        CellLayout layout = getLayoutAt(dragObject.x, dragObject.y);
        // The scroller is told only on a change, including null when the point leaves every page.
        if (layout != dragOverLayout) {
            dragOverLayout = layout;
            pageScroller.setTargetLayout(layout);
        }
    }

    @Override
    public boolean onDrop(DragObject dragObject) {
        CellLayout layout = getLayoutAt(dragObject.x, dragObject.y);
        // The drop fails when no page is under the point or findFirstFreeCell returns null.
        int[] cell = layout == null ? null : layout.findFirstFreeCell(1, 1);
        if (cell == null) {
            return false;
        }
        BubbleTextView icon = new BubbleTextView(getContext());
        icon.applyFromApplicationInfo((AppInfo) dragObject.dragInfo);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);
        layout.addViewToCell(icon, cell[0], cell[1], 1, 1);
        launcher.exitSpringLoadedDragModeDelayed(true, 300, null);
        return true;
    }

    @Override
    public void onDragEnd() {
        // Stops any page turn the scroller began during the drag.
        pageScroller.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each page gets exactly the workspace's size, whatever its layout params: a page measured
        // at most that wide lets a vertical LinearLayout in it measure its rows again at their old
        // heights, and the rows under a grown one lose the difference.
        for (int i = 0; i < getChildCount(); i++) {
            // Both specs are EXACTLY, so a child's layout params never change its size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i to i + 1 widths; e.g. at width 1080 page 1 spans 1080 to 2160.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Centred pivot keeps the shrunk workspace centred; getLayoutAt undoes the scale about
        // this same pivot.
        setPivotX(width / 2f);
        setPivotY((b - t) / 2f);
        // Reapplies the scroll after a size change so the current page stays shown.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Takes the gesture once the finger moves sideways past the touch slop; taps, long presses
        // and vertical moves stay with the pages.
        return Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch; on ACTION_DOWN the value is unused.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving right gives a positive dx and scrolls left, showing the previous page
                // under the finger.
                scrollTo((int) (currentPage * getWidth() - dx), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A swipe past a quarter of the width turns the page; past the last page it opens
                // the App Library.
                if (currentPage == getChildCount() - 1 && dx < -getWidth() / 4f) {
                    launcher.showAppLibrary();
                }
                snapToPage(currentPage + (dx < -getWidth() / 4f ? 1 : dx > getWidth() / 4f ? -1 : 0));
        }
        return true;
    }
}
