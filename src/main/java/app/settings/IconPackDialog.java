/*
 * Bottom dialog that lists icon packs in a horizontal row and shows in blue the pack whose package
 * name matches the stored icon pack. Tapping a pack stores its package name through LauncherUtils,
 * reports its label, not its package name, to the listener and dismisses the dialog. Context,
 * packs and listener live only in fields set by the constructor or setPacks, so they must be set
 * before onCreateView builds the adapter. onStart makes the window transparent, full width, sized
 * to its content and pinned to the bottom.
 */
package app.settings;

import app.font.LauncherUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;

public class IconPackDialog extends DialogFragment {
    private OnIconPackSelectedListener listener;
    private ArrayList<IconPackInfo> iconPacks;
    private Context context;

    /**
     * The system re-creates a restored dialog through this; the theme page then hands it context,
     * packs and listener again through setPacks.
     */
    public IconPackDialog() {
    }

    /**
     * Context, packs and listener come from this constructor or setPacks, not from an arguments
     * bundle.
     */
    public IconPackDialog(Context context, ArrayList<IconPackInfo> packs, OnIconPackSelectedListener listener) {
        setPacks(context, packs, listener);
    }

    void setPacks(Context context, ArrayList<IconPackInfo> packs, OnIconPackSelectedListener listener) {
        this.context = context;
        this.iconPacks = packs;
        this.listener = listener;
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so the slide animation style is written straight into
        // its window attributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is made after onCreate, so the no-title style is set for it here.
        setStyle(STYLE_NO_TITLE, getTheme());
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_iconpack, container);
        view.findViewById(R.id.btn_cancel).setOnClickListener((v) -> onCancelClicked(v));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_iconpack);
        // The stored pack is read once here, so the highlight shows the value from when the view
        // was built, not later changes.
        IconPackAdapter adapter = new IconPackAdapter(context, iconPacks, LauncherUtils.getInstance(context).getIconPack(), listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A ColorDrawable with color 0 is fully transparent, so only the layout's own
            // background shows; the dialog then spans the full width at the bottom.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Display data for one pack, built either from a resolved activity or from values given
     * directly.
     */
    public static class IconPackInfo {
        public String packageName;
        public CharSequence label;
        public Drawable icon;

        /**
         * The package name is the resolved activity's package; icon and label are loaded through
         * the package manager.
         */
        public IconPackInfo(ResolveInfo r, PackageManager packageManager) {
            packageName = r.activityInfo.packageName;
            icon = r.loadIcon(packageManager);
            label = r.loadLabel(packageManager);
        }

        public IconPackInfo(String label, Drawable icon, String packageName) {
            this.packageName = packageName;
            this.icon = icon;
            this.label = label;
        }
    }

    public interface OnIconPackSelectedListener {
        void onIconPackSelected(String packageName);
    }

    /**
     * A non-static inner class, so that onPackSelected can dismiss the enclosing dialog.
     */
    private class IconPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<IconPackInfo> packs;
        Context context;
        String currentPackage;
        private OnIconPackSelectedListener selectionListener;

        IconPackAdapter(Context context, ArrayList<IconPackInfo> packs, String currentPackage,
                        OnIconPackSelectedListener selectionListener) {
            this.packs = packs;
            this.context = context;
            this.currentPackage = currentPackage;
            this.selectionListener = selectionListener;
        }

        private void onPackSelected(IconPackInfo iconPack, View v) {
            // The pack is stored before the listener runs, so a listener that reads the stored
            // pack already sees the new one.
            LauncherUtils.getInstance(context).setIconPack(iconPack.packageName);
            selectionListener.onIconPackSelected(iconPack.label.toString());
            dismiss();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_iconpack, parent, false);
            IconPackViewHolder vh = new IconPackViewHolder(v);
            return vh;
        }

        @Override
        public int getItemCount() {
            // packs must not be null, since its size drives the list.
            return packs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IconPackInfo app = packs.get(position);
            IconPackViewHolder viewHolder = (IconPackViewHolder) holder;
            viewHolder.titleView.setText(app.label);
            viewHolder.iconView.setImageDrawable(app.icon);
            // The click listener is rebound on every bind, so a recycled holder reports the pack
            // it now shows.
            viewHolder.container.setOnClickListener((v) -> onPackSelected(app, v));
            // currentPackage must not be null here. Only the matching pack gets the blue title
            // color; a recycled holder of another pack gets the layout's black back.
            if (currentPackage.equals(app.packageName)) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_blue_ios));
            } else {
                viewHolder.titleView.setTextColor(Color.BLACK);
            }
        }

        /**
         * Caches the row's container, title and icon views, looked up once per inflated row.
         */
        private class IconPackViewHolder extends RecyclerView.ViewHolder {
            public View container;
            public TextView titleView;
            public ImageView iconView;

            public IconPackViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                titleView = itemView.findViewById(R.id.tv_icon_pack);
                iconView = itemView.findViewById(R.id.img_icon_pack);
            }
        }
    }
}
