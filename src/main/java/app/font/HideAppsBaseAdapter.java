/*
 * Keeps an in-memory set of string keys for apps marked hidden, seeded from the persistent
 * hidden-apps store at construction and written back only when save is called. Subclasses bind
 * rows against isHidden, while toggleHidden and clearSelections change the set, refresh rows and
 * return the status text to show.
 */
package app.font;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherAppState;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import prefs.HiddenAppsStore;

import java.util.HashSet;
import java.util.Set;

// Adapter di base che tiene l'insieme delle app selezionate come nascoste.
abstract class HideAppsBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    /**
     * Uses an existing launcher state when one exists, creating it otherwise; field initializers
     * run before the constructor body, so loadHiddenPackages already has this context.
     */
    protected Context context = (LauncherAppState.getInstanceNoCreate()!=null ? LauncherAppState.getInstanceNoCreate(): LauncherAppState.getInstance()).getContext();
    protected Set<String> hiddenPackages;

    HideAppsBaseAdapter() {
        Set<String> stored = loadHiddenPackages();
        // A fresh set is filled, so toggles change this copy and not the set returned by the
        // store; null or empty input leaves it empty.
        this.hiddenPackages = new HashSet<>();
        if (stored != null && !stored.isEmpty()) {
            this.hiddenPackages.addAll(stored);
        }
    }

    public void save(Context ctx) {
        HiddenAppsStore.HiddenAppsStoreHolder.getInstance(ctx).setHiddenApps(this.hiddenPackages);
    }

    public String clearSelections() {
        this.hiddenPackages.clear();
        notifyDataSetChanged();
        return getHiddenLabel(context,0);
    }

    protected Set<String> loadHiddenPackages() {
        return HiddenAppsStore.HiddenAppsStoreHolder.getInstance(context).getHiddenApps();
    }

    public String getHiddenLabel(Context context, int state) {
        switch (state) {
            case 0:
                return context.getString(R.string.hidden_app);
            case 1:
                return context.getString(R.string.hidden_app_selected);
            default:
                return null;
        }
    }

    boolean isHidden(String componentKey) {
        return hiddenPackages.contains(componentKey);
    }

    /**
     * Flips membership of the key, then returns the count joined to the selected label, e.g. three
     * hidden keys give 3 followed by that string.
     */
    public String toggleHidden(int position, String cname) {
        if (this.hiddenPackages.contains(cname))     this.hiddenPackages.remove(cname);
        else                                         this.hiddenPackages.add(cname);
        this.notifyItemChanged(position);



        if (!hiddenPackages.isEmpty()) {
            return hiddenPackages.size()+getHiddenLabel(context,1);

        } else {
            return getHiddenLabel(context,0);
        }


    }
}
