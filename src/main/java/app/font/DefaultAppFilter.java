package app.font;

import android.content.ComponentName;
import android.content.Context;

public class DefaultAppFilter implements AppFilter {
    public DefaultAppFilter() {
    }

    @Override
    public boolean shouldShow(ComponentName componentName, Context context) {
        // Runs on every check, so isHidden never reads before initialisation.
        LauncherPrefs.init(context);
        // Looked up by package name, the form the hide-apps page stores.
        return !LauncherPrefs.isHidden(context, componentName.getPackageName());
    }
}
