package app.drag;

import app.font.AppsCallback;
import app.font.DelayTimer;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;

/**
 * Scrolls the workspace to the layout a drag hovers over, once the timer fires onAlarm.
 */
public class WorkspacePageScroller implements AppsCallback {

    private Launcher launcher;
    DelayTimer timer;
    private CellLayout currentLayout;
    final long layoutDelay = 500;
    final long clearDelay = 950;

    public WorkspacePageScroller(Launcher launcher) {
        this.launcher = launcher;
        timer = new DelayTimer();
        timer.setListener(this);
    }


    @Override
    public void onAlarm(DelayTimer timer) {
        if (currentLayout != null) {

            Workspace workspace = launcher.getWorkspace();
            int child = workspace.indexOfChild(currentLayout);
            // Only scrolls when the hovered layout isn't already the current page.
            if (child != workspace.getCurrentPage()) {
                workspace.snapToPage(child);
            }

        } else {
            launcher.getDragController().cancelDrag();
        }
    }

    public void cancel() {
        timer.cancelAlarm();
    }
    
    public void setTargetLayout(CellLayout layout) {
        // The pending alarm is cancelled first so only the latest target fires. A null target
        // waits 950 ms and a layout waits 500 ms.
        timer.cancelAlarm();
        timer.setAlarm(layout == null ? clearDelay : layoutDelay);
        currentLayout = layout;
    }
}
