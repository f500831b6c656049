/*
 * Notification badge settings page. Both the row and its switch open the system notification
 * listener settings screen, so the switch only mirrors the state. onResume re-reads the badge
 * state through LauncherUtils whenever the page comes back, so a change made on the system screen
 * shows on return.
 */
package app.settings;

import app.font.LauncherUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdHelper;

import com.android.launcher3.settings.ui.fragment.BaseToolbarFragment;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class NotificationSettingsFragment extends BaseToolbarFragment {

    private ConstraintLayout notificationItem;
    private ToggleButton notificationSwitch;

    private void onItemClicked(View v) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

    /**
     * A click also toggles the switch's checked state on its own; onResume resets it from the real
     * badge state when the user returns.
     */
    private void onSwitchClicked(View v) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

    public static NotificationSettingsFragment newInstance() {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_ios_notification, container, false);
        AdHelper.loadAd(getActivity(), v, "YOUR_AD_UNIT_ID");
        notificationItem = v.findViewById(R.id.item_notification_badge);
        notificationSwitch = v.findViewById(R.id.sw_notification_badge_status);
        notificationItem.setOnClickListener(this::onItemClicked);
        notificationSwitch.setOnClickListener(this::onSwitchClicked);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch is null before onCreateView runs and the context is null while detached;
        // either case skips the refresh.
        if (notificationSwitch != null && getContext() != null) {
            notificationSwitch.setChecked(LauncherUtils.isNotificationBadgeEnabled(getContext().getApplicationContext()));
        }
    }

    @Override
    public int getToolbarTitle() {
        return R.string.notification;
    }
}
