/*
 * Builds the theme settings page: a light or dark choice, an icon pack picker and an animated
 * clock icon toggle, all read from and written to the launcher prefs. onCreateView finds the
 * views, loads the installed packs into iconPacks, sets the current label and checks, and wires
 * each row to a click handler. The picker dialog gets iconPacks and a callback that updates the
 * pack label and greys out the clock row for any label but the default. At creation the clock row
 * is enabled only when no custom pack is stored.
 */
package app.settings;

import app.font.LauncherUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ads.AdHelper;
import app.settings.IconPackDialog.IconPackInfo;

import com.android.launcher3.settings.ui.fragment.BaseToolbarFragment;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.ToastUtils;

public class ThemeSettingsFragment extends BaseToolbarFragment {

    private CheckBox darkThemeCheck;
    private CheckBox lightThemeCheck;
    private LinearLayout darkThemeItem;
    private LinearLayout lightThemeItem;
    private TextView currentIconPackText;
    private ConstraintLayout iconPackItem;
    private ConstraintLayout animatedClockItem;
    private ToggleButton animatedClockSwitch;
    /**
     * Shared by the picker and the label lookup; index 0 is always the default entry, whose
     * package name is empty.
     */
    private ArrayList<IconPackInfo> iconPacks;

    /**
     * Keeps the two check boxes exclusive and stores "0" for light and "1" for dark; onCreateView
     * reads "0" as light and any other value as dark.
     */
    private void setThemeMode(boolean isLightMode) {
        darkThemeCheck.setChecked(!isLightMode);
        lightThemeCheck.setChecked(isLightMode);
        LauncherUtils.getPrefs(getContext()).setThemeMode(isLightMode ? "0" : "1");
    }

    /**
     * Returns the label of the first entry whose package matches the stored one, ignoring case, or
     * the default text if none matches. A stored empty value matches the default entry at index 0,
     * whose label is that same text.
     */
    private String findCurrentIconPackLabel(ArrayList<IconPackInfo> packList) {
        for (IconPackInfo info : packList) {
            if (info.packageName.equalsIgnoreCase(LauncherUtils.getPrefs(getContext()).getIconPackPackage())) {
                return info.label.toString();
            }
        }
        return getContext().getString(R.string.default_text);
    }

    /**
     * Puts the default entry in front of the queried packs, whose order comes from the HashMap and
     * is unspecified.
     */
    private ArrayList<IconPackInfo> loadIconPacks() {
        Map<String, IconPackInfo> packs = queryIconPackPackages();
        ArrayList<IconPackInfo> result = new ArrayList<>(packs.values());
        String defaultLabel = getContext().getString(R.string.default_text);
        Drawable defaultIcon = LauncherUtils.getDefaultIcon(getContext());
        result.add(0, new IconPackInfo(defaultLabel, defaultIcon, ""));
        return result;
    }

    /**
     * True when the stored package is non-empty and differs from this app's own package name.
     */
    private boolean hasCustomIconPack() {
        return !TextUtils.isEmpty(LauncherUtils.getPrefs(getContext()).getIconPackPackage())
                && (getContext() == null || !LauncherUtils.getPrefs(getContext()).getIconPackPackage().equals(getContext().getPackageName()));
    }

    private void onDarkThemeClicked(View view) {
        setThemeMode(false);
    }

    private void onLightThemeClicked(View view) {
        setThemeMode(true);
    }

    /**
     * The clock row stays usable only when the chosen label equals the default text, so this check
     * goes by label, not package.
     */
    private void onIconPackSelected(String name) {
        currentIconPackText.setText(name);
        updateAnimatedClockState(!name.equals(getContext().getString(R.string.default_text)));
    }

    /**
     * A new picker is built on each click; with no fragment manager attached the click does
     * nothing.
     */
    private void onIconPackClicked(View view) {
        FragmentManager fm = getFragmentManager();
        DialogFragment picker = new IconPackDialog(getContext(), iconPacks, name -> onIconPackSelected(name));
        if (fm != null) picker.show(fm, null);
    }

    /**
     * Flips the switch and saves the new state; the toast is shown only when the feature is turned
     * on.
     */
    private void onAnimatedClockClicked(View view) {
        animatedClockSwitch.setChecked(!animatedClockSwitch.isChecked());
        LauncherUtils.getPrefs(getContext()).setAnimatedClockIcon(animatedClockSwitch.isChecked());
        if (animatedClockSwitch.isChecked()) {
            ToastUtils.show(getContext(), getResources().getString(R.string.str_animated_icon_clock_content));
        }
    }

    /**
     * Gathers the activities answering four intent queries into a map keyed by package name, so a
     * package that answers several queries gives one entry, built from its last match.
     */
    private Map<String, IconPackInfo> queryIconPackPackages() {
        PackageManager pm = getContext().getPackageManager();
        Map<String, IconPackInfo> packs = new HashMap<>();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(new Intent("com.novalauncher.THEME"), 0);
        resolveInfos.addAll(pm.queryIntentActivities(new Intent("org.adw.launcher.icons.ACTION_PICK_ICON"), 0));
        resolveInfos.addAll(pm.queryIntentActivities(new Intent("com.dlto.atom.launcher.THEME"), 0));
        resolveInfos.addAll(pm.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("com.anddoes.launcher.THEME"), 0));
        for (ResolveInfo ri : resolveInfos) {
            packs.put(ri.activityInfo.packageName, new IconPackInfo(ri, pm));
        }
        return packs;
    }

    public static ThemeSettingsFragment newInstance() {
        ThemeSettingsFragment fragment = new ThemeSettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getToolbarTitle() {
        return R.string.theme_pref_title;
    }

    // The animated clock icon is only available with the default icon pack.
    private void updateAnimatedClockState(boolean disabled) {
        // Disabling unchecks the switch on screen only and leaves the stored flag as it is, so
        // enabling again restores the saved choice.
        if (disabled) {
            animatedClockItem.setAlpha(0.4F);
            animatedClockItem.setClickable(false);
            animatedClockSwitch.setChecked(false);
        } else {
            animatedClockItem.setAlpha(1.0F);
            animatedClockItem.setClickable(true);
            animatedClockSwitch.setChecked(LauncherUtils.getPrefs(getContext()).isAnimatedClockIcon());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_ios_theme, container, false);
        AdHelper.loadBanner(getActivity(), view, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        darkThemeCheck = view.findViewById(R.id.cb_theme_dark);
        lightThemeCheck = view.findViewById(R.id.cb_theme_light);
        darkThemeItem = view.findViewById(R.id.theme_dark);
        lightThemeItem = view.findViewById(R.id.theme_light);
        currentIconPackText = view.findViewById(R.id.tv_current_iconpack);
        animatedClockItem = view.findViewById(R.id.item_animated_clock_icon);
        animatedClockSwitch = view.findViewById(R.id.sw_animated_clock_icon);
        // Must be loaded before the label lookup and the restored picker use it.
        iconPacks = loadIconPacks();
        currentIconPackText.setText(findCurrentIconPackLabel(iconPacks));
        // A picker restored with this page (after a rotation) gets the packs and listener again.
        for (Fragment shown : getParentFragmentManager().getFragments()) {
            if (shown instanceof IconPackDialog) {
                ((IconPackDialog) shown).setPacks(getContext(), iconPacks, name -> onIconPackSelected(name));
            }
        }
        if (LauncherUtils.getPrefs(getContext()).getThemeMode().equals("0")) {
            darkThemeCheck.setChecked(false);
            lightThemeCheck.setChecked(true);
        } else {
            darkThemeCheck.setChecked(true);
            lightThemeCheck.setChecked(false);
        }
        darkThemeItem.setOnClickListener(v -> onDarkThemeClicked(v));
        lightThemeItem.setOnClickListener(v -> onLightThemeClicked(v));
        iconPackItem = view.findViewById(R.id.item_iconpack);
        iconPackItem.setOnClickListener(v -> onIconPackClicked(v));
        animatedClockItem.setOnClickListener(v -> onAnimatedClockClicked(v));
        // Must run after the clock row's listener is set: setOnClickListener makes a view
        // clickable again and would undo setClickable(false) for a custom pack.
        updateAnimatedClockState(hasCustomIconPack());
        return view;
    }
}
