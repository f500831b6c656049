/*
 * Item that carries a component name and appends it to the inherited description string.
 */
package app.font;

import android.content.ComponentName;

import com.android.launcher3.ItemInfo;

public class ComponentAppInfo extends ItemInfo {
    public ComponentName componentName;

    @Override
    protected String describe() {
        return super.describe() + " componentName="+componentName;
    }
}
