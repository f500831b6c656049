/*
 * Shows the setup wizard's permission step: five rows, each pairing a tappable container with a
 * toggle, plus a continue button. A tap on a row flips its toggle, and a tap on continue turns the
 * checked toggles into Android permission names and hands that list to the listener set by the
 * host. bindViews must run, through onCreateView, before any click or getSelectedPermissions call,
 * because both read the toggle fields it fills. The fragment requests nothing itself; requesting
 * is left to the listener.
 */
package com.android.launcher3.winzard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment implements View.OnClickListener {

    /**
     * Receives the chosen permission names; the list is empty when no toggle is on.
     */
    public interface OnPermissionsSelectedListener {
        void onPermissionsSelected(List<String> permissions);
    }

    private RelativeLayout calendarContainer;
    private ToggleButton calendarToggle;
    private RelativeLayout contactContainer;
    private ToggleButton contactToggle;
    private TextView continueButton;
    private RelativeLayout locationContainer;
    private ToggleButton locationToggle;
    /**
     * Null until setListener is called; while null, a tap on continue does nothing.
     */
    private OnPermissionsSelectedListener listener;
    private RelativeLayout phoneContainer;
    private ToggleButton phoneToggle;
    private RelativeLayout storageContainer;
    private ToggleButton storageToggle;

    /**
     * Builds the list in a fixed order: storage, calendar, location, contacts, phone. Location
     * adds two names, so with only location and phone checked the result is
     * ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, CALL_PHONE, three entries from two toggles.
     */
    private ArrayList<String> getSelectedPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        if (storageToggle.isChecked()) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (calendarToggle.isChecked()) {
            permissions.add("android.permission.READ_CALENDAR");
        }
        if (locationToggle.isChecked()) {
            permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (contactToggle.isChecked()) {
            permissions.add("android.permission.READ_CONTACTS");
        }
        if (phoneToggle.isChecked()) {
            permissions.add("android.permission.CALL_PHONE");
        }
        return permissions;
    }

    /**
     * Looks up every row and toggle by id in the inflated layout and routes all row and continue
     * clicks to this fragment's onClick. Each id must exist in the layout, or the
     * setOnClickListener calls fail on a null view.
     */
    private void bindViews(View view) {
        storageContainer = view.findViewById(R.id.ln_storage_container);
        storageToggle = view.findViewById(R.id.sw_storage);
        calendarContainer = view.findViewById(R.id.ln_calendar_container);
        calendarToggle = view.findViewById(R.id.sw_calendar);
        locationContainer = view.findViewById(R.id.ln_location_container);
        locationToggle = view.findViewById(R.id.sw_location);
        contactContainer = view.findViewById(R.id.ln_contact_container);
        contactToggle = view.findViewById(R.id.sw_contact);
        phoneContainer = view.findViewById(R.id.ln_phone_container);
        phoneToggle = view.findViewById(R.id.sw_phone);
        continueButton = view.findViewById(R.id.btn_continue);
        storageContainer.setOnClickListener(this);
        calendarContainer.setOnClickListener(this);
        locationContainer.setOnClickListener(this);
        contactContainer.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    public static PermissionFragment newInstance() {
        PermissionFragment permissionFragment = new PermissionFragment();
        permissionFragment.setArguments(new Bundle());
        return permissionFragment;
    }

    public void setListener(OnPermissionsSelectedListener onPermissionsSelectedListener) {
        listener = onPermissionsSelectedListener;
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        int id = view.getId();
        ToggleButton toggleButton = null;

        // Continue reports and returns; calendar flips its own toggle and returns; the other row
        // ids pick a toggle that is flipped after the switch. Unknown ids return early, so
        // toggleButton is never null when it is flipped below.
        switch (id) {
            case R.id.btn_continue:
                if (listener != null) {
                    listener.onPermissionsSelected(getSelectedPermissions());
                    return;
                }
                return;
            case R.id.ln_calendar_container:
                calendarToggle.setChecked(!calendarToggle.isChecked());
                return;
            case R.id.ln_contact_container:
                toggleButton = contactToggle;
                break;
            case R.id.ln_location_container:
                toggleButton = locationToggle;
                break;
            case R.id.ln_phone_container:
                toggleButton = phoneToggle;
                break;
            case R.id.ln_storage_container:
                toggleButton = storageToggle;
                break;
            default:
                return;
        }
        // Flips the toggle chosen above; for example, a tap on the storage row while storage is on
        // turns it off.
        toggleButton.setChecked(!toggleButton.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_setup_wizard_3, viewGroup, false);
        bindViews(rootView);
        return rootView;
    }
}
