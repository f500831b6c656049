package com.android.launcher3.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.font.LauncherUtils;

/**
 * The one LauncherPrefs, over the app's preferences file. Each accessor reads or writes its own
 * key; accessors that the app's screens pair up (a setter under one name, its getter under
 * another) share one key.
 */
public class SharedLauncherPrefs implements LauncherPrefs {
    private final SharedPreferences prefs;

    public SharedLauncherPrefs(Context context) {
        prefs = LauncherUtils.getSharedPreferences(context);
    }

    @Override
    public void attachContext(Context context) {
        // Nothing is kept: every call reads the file.
    }

    @Override
    public void setDebugMode(boolean value) {
        prefs.edit().putBoolean("pref_debug_mode", value).apply();
    }

    @Override
    public void setAnimationEnabled(boolean value) {
        prefs.edit().putBoolean("pref_animation_enabled", value).apply();
    }

    @Override
    public boolean isShowingTitles() {
        return prefs.getBoolean("pref_showing_titles", false);
    }

    @Override
    public void setDragLocation(long location, long timestamp, boolean value) {
        prefs.edit().putLong("pref_drag_location", location).apply();
    }

    @Override
    public boolean isLocked() {
        return prefs.getBoolean("pref_locked", false);
    }

    @Override
    public void setGridColumns(int columns) {
        prefs.edit().putInt("pref_grid_columns", columns).apply();
    }

    @Override
    public boolean isIconLabelsVisible() {
        return prefs.getBoolean("pref_icon_labels_visible", false);
    }

    @Override
    public boolean isSearchEnabled() {
        return prefs.getBoolean("pref_search_enabled", false);
    }

    @Override
    public boolean isDrawerOpen() {
        return prefs.getBoolean("pref_drawer_open", false);
    }

    @Override
    public boolean isWidgetsEnabled() {
        return prefs.getBoolean("pref_widgets_enabled", false);
    }

    @Override
    public boolean isCollapsed(long key) {
        return prefs.getBoolean("pref_collapsed" + key, false);
    }

    @Override
    public float getIconScale() {
        return prefs.getFloat("pref_icon_scale", 1f);
    }

    @Override
    public void setThemeName(String value) {
        prefs.edit().putString("pref_theme_name", value).apply();
    }

    @Override
    public boolean isTapToOpen() {
        return prefs.getBoolean("pref_tap_to_open", false);
    }

    @Override
    public boolean isVibrate() {
        return prefs.getBoolean("pref_vibrate", false);
    }

    @Override
    public boolean isFirstRun() {
        return prefs.getBoolean("pref_first_run", false);
    }

    @Override
    public void putStringPair(String first, String second) {
        prefs.edit().putString(first + "_title", second).apply();
    }

    @Override
    public String getLanguage() {
        return prefs.getString("pref_name", "");
    }

    @Override
    public boolean isDarkMode() {
        return prefs.getBoolean("pref_dark_mode", false);
    }

    @Override
    public Set<String> getHiddenAppKeys() {
        return new HashSet<>(prefs.getStringSet("pref_hidden_set", new HashSet<>()));
    }

    @Override
    public void setShowHidden(boolean value) {
        prefs.edit().putBoolean("pref_show_hidden", value).apply();
    }

    @Override
    public void setLastApp(String value) {
        prefs.edit().putString("pref_last_app", value).apply();
    }

    @Override
    public boolean isHapticEnabled() {
        return prefs.getBoolean("pref_haptic_enabled", false);
    }

    @Override
    public void setSmoothScroll(boolean value) {
        prefs.edit().putBoolean("pref_smooth_scroll", value).apply();
    }

    @Override
    public boolean isTouchable() {
        return prefs.getBoolean("pref_touchable", false);
    }

    @Override
    public long getLongForKey(long value) {
        return prefs.getLong("pref_long_for_key", value);
    }

    @Override
    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String getStringForKey(String key) {
        return prefs.getString(key, "");
    }

    @Override
    public String getStringAt(int index) {
        return prefs.getString("pref_string_at" + index, "");
    }

    @Override
    public void setScreenIndex(int index) {
        prefs.edit().putInt("pref_screen_index", index).apply();
    }

    @Override
    public boolean isCustomIconEnabled() {
        return prefs.getBoolean("pref_custom_icon_enabled", false);
    }

    @Override
    public void setWorkspaceRows(int count) {
        prefs.edit().putInt("pref_workspace_rows", count).apply();
    }

    @Override
    public int getIntForKey(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public float getFloatScale() {
        return prefs.getFloat("pref_float_scale", 0f);
    }

    @Override
    public float getFloatSpacing() {
        return prefs.getFloat("pref_float_spacing", 0f);
    }

    @Override
    public void setFloatScale(float value) {
        prefs.edit().putFloat("pref_float_scale", value).apply();
    }

    @Override
    public boolean getBooleanOr(boolean defaultValue) {
        return prefs.getBoolean("pref_unlocked_seen", defaultValue);
    }

    @Override
    public void setRowCount(int count) {
        prefs.edit().putInt("pref_row_count", count).apply();
    }

    @Override
    public int getIntValue() {
        return prefs.getInt("pref_int_value", 0);
    }

    @Override
    public boolean isBlurEnabled() {
        return prefs.getBoolean("pref_blur_enabled", false);
    }

    @Override
    public int getIntForName(String key) {
        return prefs.getInt(key, 0);
    }

    @Override
    public boolean isAllowOverlap() {
        return prefs.getBoolean("pref_hidden_enabled", false);
    }

    @Override
    public void removeKey(String value) {
        prefs.edit().remove(value).apply();
    }

    @Override
    public Set<String> getKeySet() {
        return new HashSet<>(prefs.getStringSet("pref_key_set", new HashSet<>()));
    }

    @Override
    public String getPreferenceValue(String key) {
        return prefs.getString(key, "#00000000");
    }

    @Override
    public void setNotifyEnabled(boolean value) {
        prefs.edit().putBoolean("pref_notify_enabled", value).apply();
    }

    @Override
    public boolean isPinned() {
        return prefs.getBoolean("pref_pinned", false);
    }

    @Override
    public boolean isFullscreen() {
        return prefs.getBoolean("pref_fullscreen", false);
    }

    @Override
    public float getFloatHeight() {
        return prefs.getFloat("pref_float_height", 0f);
    }

    @Override
    public String getNameString() {
        return prefs.getString("pref_name", "");
    }

    @Override
    public boolean isSnapEnabled() {
        return prefs.getBoolean("pref_snap_enabled", false);
    }

    @Override
    public String getPrefixed(String prefix) {
        return prefs.getString(prefix, "");
    }

    @Override
    public boolean isSupported() {
        return prefs.getBoolean("pref_supported", false);
    }

    @Override
    public float getFloatWidth() {
        return prefs.getFloat("pref_float_width", 0f);
    }

    @Override
    public float getFloatPadding() {
        return prefs.getFloat("pref_float_padding", 0f);
    }

    @Override
    public boolean isTransparent() {
        return prefs.getBoolean("pref_transparent", false);
    }

    @Override
    public Set<String> getSetView() {
        return new HashSet<>(prefs.getStringSet("pref_set_view", new HashSet<>()));
    }

    @Override
    public boolean isVisibleSearch() {
        return prefs.getBoolean("pref_visible_search", false);
    }

    @Override
    public boolean isToolbarShown() {
        return prefs.getBoolean("pref_toolbar_shown", false);
    }

    @Override
    public void setUnused(boolean value) {
        prefs.edit().putBoolean("pref_unused", value).apply();
    }

    @Override
    public void setDoubleTap(boolean value) {
        prefs.edit().putBoolean("pref_double_tap", value).apply();
    }

    @Override
    public boolean isUnlocked() {
        return prefs.getBoolean("pref_unlocked", false);
    }

    @Override
    public String getVersion() {
        return prefs.getString("pref_version", "");
    }

    @Override
    public int getIntPosition() {
        return prefs.getInt("pref_int_position", 0);
    }

    @Override
    public void setRecent(boolean value) {
        prefs.edit().putBoolean("pref_recent", value).apply();
    }

    @Override
    public void putBoolean(String key, String value, boolean defaultValue) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void setWallpaper(boolean value) {
        prefs.edit().putBoolean("pref_wallpaper", value).apply();
    }

    @Override
    public float getFloatRatio() {
        return prefs.getFloat("pref_float_ratio", 0f);
    }

    @Override
    public boolean isOnboarding() {
        return prefs.getBoolean("pref_onboarding", false);
    }

    @Override
    public void setStringSet(Set<String> values) {
        prefs.edit().putStringSet("pref_string_set", values).apply();
    }

    @Override
    public String getStringCopy(String key) {
        return prefs.getString(key, "");
    }

    @Override
    public String getStringDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void setIndexedString(int index, String value) {
        prefs.edit().putString("pref_indexed_string" + index, value).apply();
    }

    @Override
    public Set<String> getStringSet() {
        return new HashSet<>(prefs.getStringSet("pref_string_set", new HashSet<>()));
    }

    @Override
    public boolean isAnimated() {
        return prefs.getBoolean("pref_left_handed", false);
    }

    @Override
    public void resetAll() {
        prefs.edit().clear().apply();
    }

    @Override
    public ArrayList<Integer> getIntegerList() {
        ArrayList<Integer> list = new ArrayList<>();
        for (String s : TextUtils.split(prefs.getString("pref_integer_list", ""), ",")) list.add(Integer.parseInt(s));
        return list;
    }

    @Override
    public void setHiddenSet(Set<String> values) {
        prefs.edit().putStringSet("pref_hidden_set", values).apply();
    }

    @Override
    public boolean isEdgeEnabled() {
        return prefs.getBoolean("pref_edge_enabled", false);
    }

    @Override
    public boolean isAutoLaunch() {
        return prefs.getBoolean("pref_auto_launch", false);
    }

    @Override
    public boolean isClearTaskEnabled() {
        return prefs.getBoolean("pref_clear_task_enabled", false);
    }

    @Override
    public void setVerticalScroll(boolean value) {
        prefs.edit().putBoolean("pref_vertical_scroll", value).apply();
    }

    @Override
    public boolean isPortrait() {
        return prefs.getBoolean("pref_portrait", false);
    }

    @Override
    public boolean isBetaEnabled() {
        return prefs.getBoolean("pref_beta_enabled", false);
    }

    @Override
    public String getDeviceName() {
        return prefs.getString("pref_device_name", "");
    }

    @Override
    public void setName(String value) {
        prefs.edit().putString("pref_name", value).apply();
    }

    @Override
    public void setBoolAt(int index, boolean value) {
        prefs.edit().putBoolean("pref_bool_at" + index, value).apply();
    }

    @Override
    public String getStringOr(String key) {
        return prefs.getString(key, "");
    }

    @Override
    public boolean isHotseat() {
        return prefs.getBoolean("pref_hotseat", false);
    }

    @Override
    public boolean isEmptyPage() {
        return prefs.getBoolean("pref_empty_page", false);
    }

    @Override
    public int getIntOffset() {
        return prefs.getInt("pref_int_offset", 0);
    }

    @Override
    public String getStringAlias(String alias) {
        return prefs.getString(alias, "");
    }

    @Override
    public void attachLauncherView(Launcher launcher, View view) {
        // Nothing is kept: every call reads the file.
    }

    @Override
    public boolean isEnabled() {
        return prefs.getBoolean("pref_enabled", false);
    }

    @Override
    public boolean isResizable() {
        return prefs.getBoolean("pref_resizable", false);
    }

    @Override
    public void setStatus(String value) {
        prefs.edit().putString("pref_status", value).apply();
    }

    @Override
    public String getStringStatus() {
        return prefs.getString("pref_string_status", "");
    }

    @Override
    public boolean isFocused() {
        return prefs.getBoolean("pref_focused", false);
    }

    @Override
    public void setFocusable(boolean value) {
        prefs.edit().putBoolean("pref_focusable", value).apply();
    }

    @Override
    public void setIntegerList(ArrayList<Integer> values) {
        prefs.edit().putString("pref_integer_list", TextUtils.join(",", values)).apply();
    }

    @Override
    public boolean isVisibleTitle() {
        return prefs.getBoolean("pref_visible_title", false);
    }

    @Override
    public boolean isChecked() {
        return prefs.getBoolean("pref_checked", false);
    }

    @Override
    public boolean isLeftHanded() {
        return prefs.getBoolean("pref_left_handed", false);
    }

    @Override
    public void setLeftHanded(boolean value) {
        prefs.edit().putBoolean("pref_left_handed", value).apply();
    }

    @Override
    public boolean isWidthFixed() {
        return prefs.getBoolean("pref_width_fixed", false);
    }

    @Override
    public void setHiddenEnabled(boolean value) {
        prefs.edit().putBoolean("pref_hidden_enabled", value).apply();
    }

    @Override
    public boolean isShown() {
        return prefs.getBoolean("pref_shown", false);
    }

    @Override
    public boolean isHidden() {
        return prefs.getBoolean("pref_hidden", false);
    }

    @Override
    public void setHidden(boolean value) {
        prefs.edit().putBoolean("pref_hidden", value).apply();
    }

    @Override
    public float getFloatValue() {
        return prefs.getFloat("pref_float_value", 0f);
    }

    @Override
    public void setIntPref(String key, int value, boolean defaultValue) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public String getStringValue() {
        return prefs.getString("pref_string_value", "");
    }

    @Override
    public boolean isIconsShown() {
        return prefs.getBoolean("pref_icons_shown", false);
    }

    @Override
    public void resetDefaults() {
        prefs.edit().clear().apply();
    }

    @Override
    public void removeKeyName(String value) {
        prefs.edit().remove(value).apply();
    }

    @Override
    public boolean isMultiSelect() {
        return prefs.getBoolean("pref_multi_select", false);
    }

    @Override
    public void setMultiSelect(boolean value) {
        prefs.edit().putBoolean("pref_multi_select", value).apply();
    }

    @Override
    public int getIntLevel() {
        return prefs.getInt("pref_wallpaper_id", -1);
    }

    @Override
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    @Override
    public boolean isLoaded() {
        return prefs.getBoolean("pref_loaded", false);
    }

    @Override
    public boolean isStable() {
        return prefs.getBoolean("pref_stable", false);
    }

    @Override
    public Set<String> getHiddenApps() {
        return new HashSet<>(prefs.getStringSet("pref_hidden_set", new HashSet<>()));
    }

    @Override
    public boolean isSet() {
        return prefs.getBoolean("pref_set", false);
    }

    @Override
    public void setSet(boolean value) {
        prefs.edit().putBoolean("pref_set", value).apply();
    }

    @Override
    public float getFloatMargin() {
        return prefs.getFloat("pref_float_margin", 0f);
    }

    @Override
    public void setTwoFlags(boolean first, boolean second) {
        prefs.edit().putBoolean("pref_unlocked_seen", first).apply();
    }

    @Override
    public void setSetPref(Set<String> values) {
        prefs.edit().putStringSet("pref_set_pref", values).apply();
    }

    @Override
    public String getStringByKey(String key) {
        return prefs.getString(key, "");
    }

    @Override
    public String getStringKey(String key) {
        return prefs.getString(key + "_title", "");
    }

    @Override
    public int getIntByIndex(int index) {
        return prefs.getInt("pref_int_by_index" + index, 0);
    }

    @Override
    public boolean getOrBool(boolean defaultValue) {
        return prefs.getBoolean("pref_blur_enabled_seen", defaultValue);
    }

    @Override
    public boolean isLoading() {
        return prefs.getBoolean("pref_loading", false);
    }

    @Override
    public void setLoading(String value) {
        prefs.edit().putString("pref_loading", value).apply();
    }

    @Override
    public String getPref(String pref) {
        return prefs.getString(pref, "");
    }

    @Override
    public String getStringPref() {
        return prefs.getString("pref_string_pref", "");
    }

    @Override
    public boolean isPrefixed() {
        return prefs.getBoolean("pref_prefixed", false);
    }

    @Override
    public void setSetKey(Set<String> values) {
        prefs.edit().putStringSet("pref_set_key", values).apply();
    }

    @Override
    public void setBoolForKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setSwitch(boolean value) {
        prefs.edit().putBoolean("pref_switch", value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public String getKeyPrefix() {
        return prefs.getString("pref_key_prefix", "");
    }

    @Override
    public boolean isAvailable() {
        return prefs.getBoolean("pref_available", false);
    }

    @Override
    public boolean isStatic() {
        return prefs.getBoolean("pref_static", false);
    }

    @Override
    public void setStatic(boolean value) {
        prefs.edit().putBoolean("pref_static", value).apply();
    }

    @Override
    public boolean isSticky() {
        return prefs.getBoolean("pref_sticky", false);
    }

    @Override
    public String getText() {
        return prefs.getString("pref_text", "");
    }

    @Override
    public void setText(String value) {
        prefs.edit().putString("pref_text", value).apply();
    }

    @Override
    public void setIndexedAt(int index, String value) {
        prefs.edit().putString("pref_indexed_at" + index, value).apply();
    }

    @Override
    public float getFloatLimit() {
        return prefs.getFloat("pref_float_limit", 0f);
    }

    @Override
    public void setEdge(boolean value) {
        prefs.edit().putBoolean("pref_edge", value).apply();
    }

    @Override
    public void attachHost(Context context) {
        // Nothing is kept: every call reads the file.
    }

    @Override
    public void reloadAll() {
        // Nothing is kept: every call reads the file.
    }

    @Override
    public void putStringBoolean(String key, String value, boolean defaultValue) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public boolean isVisibleList() {
        return prefs.getBoolean("pref_visible_list", false);
    }

    @Override
    public boolean isWorkspaceEmpty() {
        return prefs.getBoolean("pref_workspace_empty", false);
    }

    @Override
    public int getIntWidth() {
        return prefs.getInt("pref_int_width", 0);
    }

    @Override
    public void setPair(boolean first, boolean second) {
        prefs.edit().putBoolean("pref_blur_enabled_seen", first).apply();
    }

    @Override
    public boolean isChanged() {
        return prefs.getBoolean("pref_changed", false);
    }

    @Override
    public boolean isGridEnabled() {
        return prefs.getBoolean("pref_grid_enabled", false);
    }

    @Override
    public boolean isSwipeEnabled() {
        return prefs.getBoolean("pref_swipe_enabled", false);
    }

    @Override
    public String getCurrentValue() {
        return prefs.getString("pref_current_value", "");
    }

    @Override
    public boolean isOptionEnabled() {
        return prefs.getBoolean("pref_option_enabled", false);
    }

    @Override
    public boolean isOptionSet() {
        return prefs.getBoolean("pref_option_set", false);
    }

    @Override
    public void removeString(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public String getStringResAt(int index) {
        return prefs.getString("pref_string_res_at" + index, "");
    }

    @Override
    public boolean isZoom() {
        return prefs.getBoolean("pref_zoom", false);
    }

    @Override
    public void setIntLevel(int value) {
        prefs.edit().putInt("pref_wallpaper_id", value).apply();
    }

    @Override
    public String getIconPackPackage() {
        return prefs.getString("pref_icon_pack", "");
    }

    @Override
    public boolean isAnimatedClockIcon() {
        return prefs.getBoolean("pref_animated_clock_icon", false);
    }

    @Override
    public void setAnimatedClockIcon(boolean value) {
        prefs.edit().putBoolean("pref_animated_clock_icon", value).apply();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
