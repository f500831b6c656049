/*
 * Shows up to four app icons, as used for the grid cell of AppLibraryMainAdapter. It keeps the
 * list it was given by reference, so the owner changes what is shown by refilling that list and
 * calling notifyDataSetChanged. Each icon is bound by position with the launcher's accessibility
 * delegate, and no click listeners are attached here.
 */
package app.library;

import app.font.LauncherUtils;
import app.icons.IconSizeProvider;
import theme.ThemeHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.List;

public class LibraryChildAdapter extends RecyclerView.Adapter<LibraryChildAdapter.ChildIconViewHolder> {
    private final List<AppInfo> apps;
    private final Launcher launcher;
    private final LayoutInflater inflater;
    private final IconSizeProvider sizer;

    public LibraryChildAdapter(Launcher launcher, List<AppInfo> list) {
        this.launcher = launcher;
        this.apps = list;
        this.sizer = LauncherUtils.getInstance(launcher).getIconSizeProvider(launcher);
        this.inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.getThemedContext(launcher, 4));
    }

    @Override
    public void onBindViewHolder(ChildIconViewHolder childIconViewHolder, int position) {
        View view = childIconViewHolder.itemView;
        // Nothing is bound when the inflated root is not a BubbleTextView.
        if (view instanceof BubbleTextView) {
            BubbleTextView bubbleTextView = (BubbleTextView) view;
            bubbleTextView.applyFromApplicationInfo(this.apps.get(position));
            bubbleTextView.setAccessibilityDelegate(this.launcher.getAccessibilityDelegate());
            // The label stays as the layout sets it, and only the icon is forced visible.
            bubbleTextView.setIconVisible(true);
        }
    }

    @Override
    public ChildIconViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChildIconViewHolder(this.inflater.inflate(R.layout.app_library_child_icon, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The cap matches the four apps the owning holder collects, and with more entries only the
        // first four appear.
        return Math.min(this.apps.size(), 4);
    }

    public static class ChildIconViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ChildIconViewHolder(View view) {
            super(view);
            this.itemView = view;
        }
    }
}
