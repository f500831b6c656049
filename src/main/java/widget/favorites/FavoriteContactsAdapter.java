/*
 * Binds favorite contacts to grid cells, each showing the name plus either a photo or up to two
 * initials, and opens the dialer when a cell is tapped. The list passed to the constructor is kept
 * by reference, so its owner must change it in place and then notify the adapter. Cell height is
 * set once per created view from the icon size, while binding only fills in data and visibility.
 */
package widget.favorites;

import app.font.LauncherUtils;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.android.launcher3.DeviceProfile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import app.icons.IconSizeProvider;

import theme.ThemeHelper;

import java.util.List;

/**
 * Adapter for the favorite contacts grid
 */

public class FavoriteContactsAdapter extends RecyclerView.Adapter<FavoriteContactsAdapter.ContactViewHolder> {
    private final Launcher launcher;
    private final List<FavoriteContact> contacts;
    private final LayoutInflater inflater;
    private final IconSizeProvider iconSizer;

    /**
     * The inflater is built from a themed context rather than from the launcher itself, so
     * inflated cells pick up that theme's attributes.
     */
    public FavoriteContactsAdapter(Launcher launcher, List<FavoriteContact> list) {
        this.launcher = launcher;
        contacts = list;
        inflater = LayoutInflater.from(ThemeHelper.darkModeChecker.getThemedContext(launcher,4));
        iconSizer = LauncherUtils.getIconSizeFactory().get(launcher);
    }

    /**
     * Opens the dialer with the contact's number
     *
     * @param favoriteContacts contact to dial
     * @param container        clicked view
     */
    private void dialContact(FavoriteContact favoriteContacts, View container) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so it
        // needs no call permission; Uri.fromParts escapes the number, so characters such as '#'
        // stay part of it.
        final Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", favoriteContacts.getPhone(), null));
        launcher.startActivity(phoneCallIntent);
    }

    @Override
    public void onBindViewHolder(FavoriteContactsAdapter.ContactViewHolder holder, int position) {
        final FavoriteContact contact = contacts.get(position);
        holder.nameView.setText(contact.getName());
        if (ThemeHelper.darkModeChecker.isDarkMode()) {
            holder.nameView.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color));
        } else {
            holder.nameView.setTextColor(launcher.getResources().getColor(R.color.all_apps_container_color_dark));
        }

        //init the contact initials when the image contact is null
        String initials = "";
        // Takes the first character of each non-empty space-separated word and stops after two, so
        // "Mary Ann Lee" gives "MA"; a run of spaces yields empty words, which the length check
        // skips.
        for (String str : contact.getName().split(" ")) {
            if (str.length() > 0) {
                initials += str.charAt(0);
            }
            if (initials.length() == 2)
                break;
        }

        // Both branches set the visibility of both views because holders are recycled, and a
        // holder last bound to a contact without a photo would otherwise keep its initials
        // showing.
        if (contact.getPhoto() != null) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.initialsView.setVisibility(View.GONE);
            Glide.with(launcher).load(contact.getPhoto())
                    .apply(RequestOptions.centerCropTransform()).into(holder.photoView);
        } else {
            holder.initialsView.setText(initials);
            holder.photoView.setVisibility(View.GONE);
            holder.initialsView.setVisibility(View.VISIBLE);
        }

        //on click on contact
        holder.container.setOnClickListener(v -> dialContact(contact, v));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public FavoriteContactsAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the view RecyclerView layout
        // params, which the cast below relies on; the height is then set from the device's icon
        // size through the size provider.
        View view = inflater.inflate(R.layout.item_favorite_contacts_widget, parent, false);
        DeviceProfile grid = launcher.getDeviceProfile();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        lp.height = iconSizer.getCellHeight(grid.getIconSizePx(launcher));
        view.setLayoutParams(lp);
        return new ContactViewHolder(view);
    }

    /**
     * Holds the views of one contact cell
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameView;
        ImageView photoView;
        TextView initialsView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_favorites_container);
            nameView = itemView.findViewById(R.id.favor_name);
            photoView = itemView.findViewById(R.id.favor_image);
            initialsView = itemView.findViewById(R.id.image_contact_text);
        }
    }
}
