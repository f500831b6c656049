package app.font;

import android.content.ComponentName;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Filtro che esclude alcuni componenti fissi oltre alle app nascoste.
 **/
public class HiddenAppFilter extends DefaultAppFilter {

    /**
     * Componenti specifici che dovrebbero essere sempre esclusi dall'elenco.
     */
    private Set<ComponentName> excludedComponents = new HashSet<>();

    public HiddenAppFilter() {
        // The leading dot makes the class name relative to the package.
        excludedComponents.add(ComponentName.unflattenFromString(
                "com.google.android.apps.wallpaper/.picker.CategoryPickerActivity"));


        excludedComponents.add(ComponentName.unflattenFromString(
                "com.google.android.googlequicksearchbox/.VoiceSearchActivity"));
    }

    @Override
    public boolean shouldShow(ComponentName componentName, Context context) {
        // Excluded components are hidden regardless of the user's choice, and checked before the
        // preference lookup.
        return !excludedComponents.contains(componentName) &&
                super.shouldShow(componentName, context);
    }
}
