package app.font;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.List;

/**
 * Adapter che mostra le app con la relativa casella per nasconderle.
 */
public class HideAppsAdapter extends HideAppsBaseAdapter<HideAppsAdapter.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so any change to it needs a notify call before the
     * next layout.
     */
    private List<LauncherActivityInfoCompat> apps;

    //L'interfaccia è disponibile per gli host per associare oggetti listener per gestire gli eventi di clic
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    private OnItemClickListener clickListener;

    public HideAppsAdapter(List<LauncherActivityInfoCompat> apps, OnItemClickListener clickListener) {
        this.apps = apps;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    //Questo metodo descrive il percorso completo dell’oggetto e della classe.
    public String componentKey(ComponentName component) {
        return component.flattenToString();
    }

    // Questo metodo chiamato da RecyclerView per aggiornare il contenuto di una visualizzazione.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String key  = componentKey(this.apps.get(position).getComponentName()) ;
        holder.label.setText(apps.get(position).getLabel());
        holder.icon.setImageDrawable(LauncherAppState.getInstance().getIconCache().getFullResIcon(apps.get(position), false)); //set Icons
        // Set on every bind because holders are recycled; otherwise a reused row would keep the
        // previous app's check state.
        holder.checkBox.setChecked(isHidden(key));
    }

    //chiamato da RecyclerView quando ha bisogno di una nuova view holder per rappresentare un elemento.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context= parent.getContext();
        // With a null parent, the layout params declared on the root of hide_item are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.hide_item, null);
        return new ViewHolder(view, clickListener);
    }

    //Questo metodo associa ad un clic listener le Vista di ciascun elemento alla classe che lo serve.
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label;
        private ImageView icon;
        private CheckBox checkBox;

        private OnItemClickListener listener;

        ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.label = itemView.findViewById(R.id.label);
            this.icon = itemView.findViewById(R.id.icon);
            this.checkBox = itemView.findViewById(R.id.check);
            // The whole row is the click target; the listener gets only the position, not the key.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                // getAdapterPosition can be NO_POSITION (-1) while an update is pending; it is
                // passed on unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }
    }
}
