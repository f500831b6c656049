package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An app icon with its title below, tagged with the AppInfo it shows.
 */
public class BubbleTextView extends TextView {
    private final int iconSize;
    private Drawable icon;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeviceProfile grid = Launcher.getLauncher(context) != null
                ? Launcher.getLauncher(context).getDeviceProfile() : null;
        iconSize = grid != null ? grid.iconSizePx
                : (int) (LauncherAppState.getDisplayProfile().iconSize * getResources().getDisplayMetrics().density);
        if (attrs == null) {
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            setSingleLine();
            setEllipsize(android.text.TextUtils.TruncateAt.END);
            setShadowLayer(2, 0, 1, 0x88000000);
        }
    }

    public void applyFromApplicationInfo(AppInfo info) {
        icon = LauncherAppState.getInstance().getIconCache().newIcon(info);
        icon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, icon, null, null);
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
    }

    public void setTextVisibility(boolean visible) {
        setTextColor(visible ? getTextColors().withAlpha(255) : getTextColors().withAlpha(0));
    }

    public void setIconVisible(boolean visible) {
        icon.setAlpha(visible ? 255 : 0);
    }
}
