/*
 * Every accessor is a single read, or a single edit followed by apply, on the one
 * SharedPreferences object passed to the constructor, so its values are shared with anything else
 * that uses that file. A read of a key that was never written falls back to a fixed default,
 * mostly false, 0, an empty string or an empty set. Writes use apply, which updates the in-memory
 * values at once and saves them to disk in the background. resetAll, resetDefaults and clearAll
 * all empty the whole file.
 */
package com.android.launcher3.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.weatherapp.locationaddress.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The one LauncherPrefs: each accessor reads or writes its own key of one SharedPreferences file;
 * accessors that callers pair under other names (the weather unit, the refresh interval, the
 * calendar and lunar cards' expanded flags, the hidden apps, the wallpaper helper's two flags) share
 * a key.
 */
public class SharedLauncherPrefs implements LauncherPrefs {
    /**
     * Shared with every other holder of this SharedPreferences, so a value changed elsewhere shows
     * up on the next read here.
     */
    private final SharedPreferences prefs;

    /**
     * Nothing is read here. Every value is fetched from prefs when it is asked for, so no cached
     * copy can go stale.
     */
    public SharedLauncherPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override public void attachContext(Context context) { /* Bound to its preferences file when made. */ }
    /**
     * Each setter opens its own editor and applies it, so two setters called one after the other
     * are saved as two separate changes, not as one.
     */
    @Override public void setDebugMode(boolean value) { prefs.edit().putBoolean("debug_mode", value).apply(); }
    @Override public void setAnimationEnabled(boolean value) { prefs.edit().putBoolean("animation_enabled", value).apply(); }
    @Override public boolean isShowingTitles() { return prefs.getBoolean("showing_titles", false); }
    /**
     * The location, its time and the flag go into one edit, so a reader never sees one of the
     * three updated without the other two.
     */
    @Override public void setDragLocation(long location, long timestamp, boolean value) { prefs.edit().putLong("drag_location", location).putLong("drag_location_time", timestamp).putBoolean("drag_location_set", value).apply(); }
    @Override public boolean isLocked() { return prefs.getBoolean("locked", false); }
    @Override public void setGridColumns(int columns) { prefs.edit().putInt("grid_columns", columns).apply(); }
    @Override public boolean isIconLabelsVisible() { return prefs.getBoolean("icon_labels_visible", false); }
    @Override public boolean isSearchEnabled() { return prefs.getBoolean("search_enabled", false); }
    @Override public boolean isDrawerOpen() { return prefs.getBoolean("drawer_open", false); }
    @Override public boolean isWidgetsEnabled() { return prefs.getBoolean("widgets_enabled", false); }
    @Override public boolean isCollapsed(long key) { return prefs.getBoolean("collapsed", false); }
    /**
     * An unset scale reads as 1, not 0.
     */
    @Override public float getIconScale() { return prefs.getFloat("icon_scale", 1f); }
    @Override public void setThemeName(String value) { prefs.edit().putString("theme_name", value).apply(); }
    @Override public boolean isTapToOpen() { return prefs.getBoolean("tap_to_open", false); }
    @Override public boolean isVibrate() { return prefs.getBoolean("vibrate", false); }
    @Override public boolean isFirstRun() { return prefs.getBoolean("first_run", false); }
    /**
     * The key is title_ plus first, so putStringPair("home", v) writes title_home, which
     * getStringKey("home") reads back.
     */
    @Override public void putStringPair(String first, String second) { prefs.edit().putString("title_" + first, second).apply(); }
    @Override public boolean isDarkMode() { return prefs.getBoolean("dark_mode", false); }
    /**
     * The returned set must not be changed in place, as SharedPreferences requires; to change it,
     * store a new set through setHiddenSet. getHiddenApps reads the same key.
     */
    @Override public Set<String> getHiddenAppKeys() { return prefs.getStringSet("hidden_apps", new HashSet<>()); }
    @Override public void setShowHidden(boolean value) { prefs.edit().putBoolean("show_hidden", value).apply(); }
    @Override public void setLastApp(String value) { prefs.edit().putString("last_app", value).apply(); }
    @Override public boolean isHapticEnabled() { return prefs.getBoolean("haptic_enabled", false); }
    @Override public void setSmoothScroll(boolean value) { prefs.edit().putBoolean("smooth_scroll", value).apply(); }
    @Override public boolean isTouchable() { return prefs.getBoolean("touchable", false); }
    /**
     * The key is always long_for_key; the argument is only the default returned while that key is
     * unset.
     */
    @Override public long getLongForKey(long value) { return prefs.getLong("long_for_key", value); }
    /**
     * Writes under the caller's key as given. Reading that key back with a getter of another type
     * throws ClassCastException, as SharedPreferences does for any type mismatch.
     */
    @Override public void saveString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    /**
     * Returns an empty string, not null, for an unset key. getStringCopy, getStringOr,
     * getStringAlias, getPrefixed, getPref and getStringByKey read the same way.
     */
    @Override public String getStringForKey(String key) { return prefs.getString(key, ""); }
    /**
     * The key is string_at_ plus the index, so index 2 reads string_at_2.
     */
    @Override public String getStringAt(int index) { return prefs.getString("string_at_" + index, ""); }
    @Override public void setScreenIndex(int index) { prefs.edit().putInt("screen_index", index).apply(); }
    @Override public boolean isCustomIconEnabled() { return prefs.getBoolean("custom_icon_enabled", false); }
    @Override public void setWorkspaceRows(int count) { prefs.edit().putInt("workspace_rows", count).apply(); }
    /**
     * The caller chooses both the key and the fallback; getIntForName is the same read with a
     * fallback of 0.
     */
    @Override public int getIntForKey(String key, int defaultValue) { return prefs.getInt(key, defaultValue); }
    @Override public float getFloatScale() { return prefs.getFloat("float_scale", 0f); }
    @Override public float getFloatSpacing() { return prefs.getFloat("float_spacing", 0f); }
    /**
     * Read back by getFloatScale, which returns 0 while the key is unset.
     */
    @Override public void setFloatScale(float value) { prefs.edit().putFloat("float_scale", value).apply(); }
    /**
     * Reads the first flag that setTwoFlags writes; the caller's value is returned until
     * setTwoFlags has run.
     */
    @Override public boolean getBooleanOr(boolean defaultValue) { return prefs.getBoolean("two_flags", defaultValue); }
    @Override public void setRowCount(int count) { prefs.edit().putInt("row_count", count).apply(); }
    @Override public int getIntValue() { return prefs.getInt("int_value", 0); }
    @Override public boolean isBlurEnabled() { return prefs.getBoolean("blur_enabled", false); }
    @Override public int getIntForName(String key) { return prefs.getInt(key, 0); }
    @Override public boolean isCalendarExpanded() { return prefs.getBoolean("calendar_expanded", false); }
    /**
     * Removes a key of any type; removeString does the same.
     */
    @Override public void removeKey(String value) { prefs.edit().remove(value).apply(); }
    /**
     * Returns an empty set when unset. Like every set read in this class, it must not be changed
     * in place.
     */
    @Override public Set<String> getKeySet() { return prefs.getStringSet("key_set", new HashSet<>()); }
    /**
     * Unlike the other string reads, an unset key gives a fixed non-empty default here instead of
     * an empty string.
     */
    @Override public String getPreferenceValue(String key) { return prefs.getString(key, "#FFFFFFFF"); }
    @Override public void setNotifyEnabled(boolean value) { prefs.edit().putBoolean("notify_enabled", value).apply(); }
    @Override public boolean isPinned() { return prefs.getBoolean("pinned", false); }
    @Override public boolean isFullscreen() { return prefs.getBoolean("fullscreen", false); }
    @Override public float getFloatHeight() { return prefs.getFloat("float_height", 0f); }
    @Override public String getNameString() { return prefs.getString("name_string", ""); }
    @Override public boolean isSnapEnabled() { return prefs.getBoolean("snap_enabled", false); }
    @Override public String getPrefixed(String prefix) { return prefs.getString(prefix, ""); }
    @Override public boolean isSupported() { return prefs.getBoolean("supported", false); }
    @Override public float getFloatWidth() { return prefs.getFloat("float_width", 0f); }
    @Override public float getFloatPadding() { return prefs.getFloat("float_padding", 0f); }
    @Override public boolean isTransparent() { return prefs.getBoolean("transparent", false); }
    @Override public Set<String> getSetView() { return prefs.getStringSet("set_view", new HashSet<>()); }
    @Override public boolean isVisibleSearch() { return prefs.getBoolean("visible_search", false); }
    @Override public boolean isToolbarShown() { return prefs.getBoolean("toolbar_shown", false); }
    @Override public void setUnused(boolean value) { prefs.edit().putBoolean("unused", value).apply(); }
    @Override public void setDoubleTap(boolean value) { prefs.edit().putBoolean("double_tap", value).apply(); }
    @Override public boolean isUnlocked() { return prefs.getBoolean("unlocked", false); }
    @Override public String getVersion() { return prefs.getString("version", ""); }
    @Override public int getIntPosition() { return prefs.getInt("int_position", 0); }
    @Override public void setRecent(boolean value) { prefs.edit().putBoolean("recent", value).apply(); }
    @Override public void putBoolean(String key, String value, boolean defaultValue) { prefs.edit().putString(key, value).apply(); }
    @Override public void setWallpaper(boolean value) { prefs.edit().putBoolean("wallpaper", value).apply(); }
    @Override public float getFloatRatio() { return prefs.getFloat("float_ratio", 0f); }
    @Override public boolean isOnboarding() { return prefs.getBoolean("onboarding", false); }
    /**
     * getStringSet reads this key back, and returns an empty set while it is unset.
     */
    @Override public void setStringSet(Set<String> values) { prefs.edit().putStringSet("string_set", values).apply(); }
    @Override public String getStringCopy(String key) { return prefs.getString(key, ""); }
    @Override public String getStringDefault(String key, String defaultValue) { return prefs.getString(key, defaultValue); }
    /**
     * The key is indexed_string_ plus the index, so index 3 writes indexed_string_3.
     */
    @Override public void setIndexedString(int index, String value) { prefs.edit().putString("indexed_string_" + index, value).apply(); }
    @Override public Set<String> getStringSet() { return prefs.getStringSet("string_set", new HashSet<>()); }
    @Override public boolean isLunarExpanded() { return prefs.getBoolean("lunar_expanded", false); }
    /**
     * Clears every key in the file, including the hidden apps, the wallpaper id and the saved
     * weather.
     */
    @Override public void resetAll() { prefs.edit().clear().apply(); }
    /**
     * Parses the comma-joined text that setIntegerList writes, so 3,7 gives [3, 7]. Empty pieces
     * are dropped, so an unset key gives [] and 3,,7 gives [3, 7]. A piece that is not a whole
     * number throws NumberFormatException.
     */
    @Override public ArrayList<Integer> getIntegerList() { return Stream.of(prefs.getString("integer_list", "").split(",")).filter(s -> !s.isEmpty()).map(Integer::valueOf).collect(Collectors.toCollection(ArrayList::new)); }
    /**
     * Replaces the whole hidden-app set that getHiddenAppKeys and getHiddenApps read.
     */
    @Override public void setHiddenSet(Set<String> values) { prefs.edit().putStringSet("hidden_apps", values).apply(); }
    @Override public boolean isEdgeEnabled() { return prefs.getBoolean("edge_enabled", false); }
    @Override public boolean isAutoLaunch() { return prefs.getBoolean("auto_launch", false); }
    @Override public boolean isClearTaskEnabled() { return prefs.getBoolean("clear_task_enabled", false); }
    @Override public void setVerticalScroll(boolean value) { prefs.edit().putBoolean("vertical_scroll", value).apply(); }
    @Override public boolean isPortrait() { return prefs.getBoolean("portrait", false); }
    @Override public boolean isBetaEnabled() { return prefs.getBoolean("beta_enabled", false); }
    @Override public String getDeviceName() { return prefs.getString("device_name", ""); }
    /**
     * Read back by getWeatherUnit.
     */
    @Override public void setWeatherUnit(String value) { prefs.edit().putString("weather_unit", value).apply(); }
    /**
     * The key is bool_at_ plus the index, so index 0 writes bool_at_0.
     */
    @Override public void setBoolAt(int index, boolean value) { prefs.edit().putBoolean("bool_at_" + index, value).apply(); }
    @Override public String getStringOr(String key) { return prefs.getString(key, ""); }
    @Override public boolean isHotseat() { return prefs.getBoolean("hotseat", false); }
    @Override public boolean isEmptyPage() { return prefs.getBoolean("empty_page", false); }
    @Override public int getIntOffset() { return prefs.getInt("int_offset", 0); }
    @Override public String getStringAlias(String alias) { return prefs.getString(alias, ""); }
    @Override public void attachLauncherView(Launcher launcher, View view) { /* Bound to its preferences file when made. */ }
    @Override public boolean isEnabled() { return prefs.getBoolean("enabled", false); }
    @Override public boolean isResizable() { return prefs.getBoolean("resizable", false); }
    @Override public void setStatus(String value) { prefs.edit().putString("status", value).apply(); }
    @Override public String getStringStatus() { return prefs.getString("string_status", ""); }
    @Override public boolean isFocused() { return prefs.getBoolean("focused", false); }
    @Override public void setFocusable(boolean value) { prefs.edit().putBoolean("focusable", value).apply(); }
    /**
     * Joins the values with commas, so [4, 2] is saved as 4,2 and an empty list as an empty
     * string, which getIntegerList reads back as [].
     */
    @Override public void setIntegerList(ArrayList<Integer> values) { prefs.edit().putString("integer_list", android.text.TextUtils.join(",", values)).apply(); }
    @Override public boolean isVisibleTitle() { return prefs.getBoolean("visible_title", false); }
    @Override public boolean isChecked() { return prefs.getBoolean("checked", false); }
    @Override public boolean isLeftHanded() { return prefs.getBoolean("lunar_expanded", false); }
    /**
     * Writes the key that isLunarExpanded reads.
     */
    @Override public void setLunarExpanded(boolean value) { prefs.edit().putBoolean("lunar_expanded", value).apply(); }
    @Override public boolean isWidthFixed() { return prefs.getBoolean("width_fixed", false); }
    /**
     * Writes the key that isCalendarExpanded reads.
     */
    @Override public void setCalendarExpanded(boolean value) { prefs.edit().putBoolean("calendar_expanded", value).apply(); }
    @Override public boolean isShown() { return prefs.getBoolean("shown", false); }
    @Override public boolean isHidden() { return prefs.getBoolean("hidden", false); }
    @Override public void setHidden(boolean value) { prefs.edit().putBoolean("hidden", value).apply(); }
    @Override public float getFloatValue() { return prefs.getFloat("float_value", 0f); }
    @Override public void setIntPref(String key, int value, boolean defaultValue) { prefs.edit().putInt(key, value).apply(); }
    @Override public String getStringValue() { return prefs.getString("string_value", ""); }
    @Override public boolean isIconsShown() { return prefs.getBoolean("icons_shown", false); }
    @Override public void resetDefaults() { prefs.edit().clear().apply(); }
    /**
     * Read back by both getRefreshInterval and getWeatherRefreshTime.
     */
    @Override public void setWeatherRefreshTime(String value) { prefs.edit().putString("weather_refresh", value).apply(); }
    @Override public boolean isMultiSelect() { return prefs.getBoolean("multi_select", false); }
    @Override public void setMultiSelect(boolean value) { prefs.edit().putBoolean("multi_select", value).apply(); }
    /**
     * Returns -1 until setWallpaperId stores an id.
     */
    @Override public int getWallpaperId() { return prefs.getInt("pref_wallpaperId", -1); }
    @Override public void clearAll() { prefs.edit().clear().apply(); }
    @Override public boolean isLoaded() { return prefs.getBoolean("loaded", false); }
    @Override public boolean isStable() { return prefs.getBoolean("stable", false); }
    @Override public Set<String> getHiddenApps() { return prefs.getStringSet("hidden_apps", new HashSet<>()); }
    @Override public boolean isSet() { return prefs.getBoolean("set", false); }
    @Override public void setSet(boolean value) { prefs.edit().putBoolean("set", value).apply(); }
    @Override public float getFloatMargin() { return prefs.getFloat("float_margin", 0f); }
    /**
     * Both flags go into one edit; getBooleanOr reads only the first one.
     */
    @Override public void setTwoFlags(boolean first, boolean second) { prefs.edit().putBoolean("two_flags", first).putBoolean("two_flags_2", second).apply(); }
    @Override public void setSetPref(Set<String> values) { prefs.edit().putStringSet("set_pref", values).apply(); }
    @Override public String getStringByKey(String key) { return prefs.getString(key, ""); }
    /**
     * Reads what putStringPair wrote for the same key.
     */
    @Override public String getStringKey(String key) { return prefs.getString("title_" + key, ""); }
    /**
     * The key is int_by_index_ plus the index.
     */
    @Override public int getIntByIndex(int index) { return prefs.getInt("int_by_index_" + index, 0); }
    /**
     * Reads the first flag that setPair writes, or the caller's value while it is unset.
     */
    @Override public boolean getOrBool(boolean defaultValue) { return prefs.getBoolean("pair", defaultValue); }
    @Override public boolean isLoading() { return prefs.getBoolean("loading", false); }
    @Override public void setLoading(String value) { prefs.edit().putString("loading", value).apply(); }
    @Override public String getPref(String pref) { return prefs.getString(pref, ""); }
    @Override public String getStringPref() { return prefs.getString("string_pref", ""); }
    @Override public boolean isPrefixed() { return prefs.getBoolean("prefixed", false); }
    @Override public void setSetKey(Set<String> values) { prefs.edit().putStringSet("set_key", values).apply(); }
    /**
     * A caller key equal to one of the fixed keys, such as vibrate, overwrites the value that the
     * matching getter, here isVibrate, reads.
     */
    @Override public void setBoolForKey(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    @Override public void setSwitch(boolean value) { prefs.edit().putBoolean("switch", value).apply(); }
    /**
     * Stores an int under the caller's key; getIntForKey and getIntForName read such keys.
     */
    @Override public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    @Override public String getKeyPrefix() { return prefs.getString("key_prefix", ""); }
    @Override public boolean isAvailable() { return prefs.getBoolean("available", false); }
    @Override public boolean isStatic() { return prefs.getBoolean("static", false); }
    @Override public void setStatic(boolean value) { prefs.edit().putBoolean("static", value).apply(); }
    @Override public boolean isSticky() { return prefs.getBoolean("sticky", false); }
    @Override public String getText() { return prefs.getString("text", ""); }
    @Override public void setText(String value) { prefs.edit().putString("text", value).apply(); }
    /**
     * The key is indexed_at_ plus the index.
     */
    @Override public void setIndexedAt(int index, String value) { prefs.edit().putString("indexed_at_" + index, value).apply(); }
    @Override public float getFloatLimit() { return prefs.getFloat("float_limit", 0f); }
    @Override public void setEdge(boolean value) { prefs.edit().putBoolean("edge", value).apply(); }
    @Override public void attachHost(Context context) { /* Bound to its preferences file when made. */ }
    @Override public void reloadAll() { /* One SharedPreferences file, always current: nothing to reload. */ }
    @Override public void putStringBoolean(String key, String value, boolean defaultValue) { prefs.edit().putString(key, value).apply(); }
    @Override public boolean isVisibleList() { return prefs.getBoolean("visible_list", false); }
    @Override public boolean isWorkspaceEmpty() { return prefs.getBoolean("workspace_empty", false); }
    @Override public int getIntWidth() { return prefs.getInt("int_width", 0); }
    /**
     * Both flags go into one edit, under pair and pair_2.
     */
    @Override public void setPair(boolean first, boolean second) { prefs.edit().putBoolean("pair", first).putBoolean("pair_2", second).apply(); }
    @Override public boolean isChanged() { return prefs.getBoolean("changed", false); }
    @Override public boolean isGridEnabled() { return prefs.getBoolean("grid_enabled", false); }
    @Override public boolean isSwipeEnabled() { return prefs.getBoolean("swipe_enabled", false); }
    @Override public String getCurrentValue() { return prefs.getString("current_value", ""); }
    @Override public boolean isOptionEnabled() { return prefs.getBoolean("option_enabled", false); }
    @Override public boolean isOptionSet() { return prefs.getBoolean("option_set", false); }
    @Override public void removeString(String key) { prefs.edit().remove(key).apply(); }
    /**
     * The key is string_res_at_ plus the index.
     */
    @Override public String getStringResAt(int index) { return prefs.getString("string_res_at_" + index, ""); }
    @Override public boolean isZoom() { return prefs.getBoolean("zoom", false); }
    /**
     * Writes the key that getWallpaperId reads.
     */
    @Override public void setWallpaperId(int value) { prefs.edit().putInt("pref_wallpaperId", value).apply(); }
    /**
     * Returns an empty string while pref_icon_pack is unset.
     */
    @Override public String getIconPackPackage() { return prefs.getString("pref_icon_pack", ""); }
    @Override public boolean isAnimatedClockIcon() { return prefs.getBoolean("animated_clock_icon", false); }
    @Override public void setAnimatedClockIcon(boolean value) { prefs.edit().putBoolean("animated_clock_icon", value).apply(); }
    @Override public String getWeatherUnit() { return prefs.getString("weather_unit", Constants.KEY_WEATHER_UNIT_C_DEGREE); }
    /**
     * Uses the same key and default as getWeatherRefreshTime, so the two always return the same
     * value.
     */
    @Override public String getRefreshInterval() { return prefs.getString("weather_refresh", "1"); }
    @Override public String getWeatherRefreshTime() { return prefs.getString("weather_refresh", "1"); }
    /**
     * Returns null, not an empty string, until saveLastWeather has stored a value.
     */
    @Override public String getLastWeatherJson() { return prefs.getString("last_weather", null); }
    /**
     * Keeps the text exactly as given; getLastWeatherJson returns it without parsing it.
     */
    @Override public void saveLastWeather(String json) { prefs.edit().putString("last_weather", json).apply(); }
    @Override public boolean isMoreWeatherShown() { return prefs.getBoolean("more_weather_shown", false); }
    @Override public void setMoreWeatherShown(boolean value) { prefs.edit().putBoolean("more_weather_shown", value).apply(); }
    /**
     * A built-in address is returned until setWeatherApiUrl stores another one; getIpApiUrl works
     * the same way.
     */
    @Override public String getWeatherApiUrl() { return prefs.getString("weather_api_url", "https://api.openweathermap.org/data/2.5/onecall"); }
    @Override public void setWeatherApiUrl(String url) { prefs.edit().putString("weather_api_url", url).apply(); }
    @Override public String getIpApiUrl() { return prefs.getString("ip_api_url", "http://ip-api.com/json"); }
    @Override public void setIpApiUrl(String url) { prefs.edit().putString("ip_api_url", url).apply(); }
    /**
     * SharedPreferences keeps no strong reference to the listener, so the caller must hold on to
     * it for as long as it should be called.
     */
    @Override public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) { prefs.registerOnSharedPreferenceChangeListener(listener); }
    /**
     * Must be given the same instance that was registered.
     */
    @Override public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) { prefs.unregisterOnSharedPreferenceChangeListener(listener); }
    /**
     * Uses the key dark_theme, which is separate from the dark_mode key that isDarkMode reads.
     */
    @Override public boolean isDarkTheme() { return prefs.getBoolean("dark_theme", false); }
    @Override public void setDarkTheme(boolean value) { prefs.edit().putBoolean("dark_theme", value).apply(); }
    /**
     * Stored as a string, and returns "0" while unset; setThemeMode writes the same key.
     */
    @Override public String getThemeMode() { return prefs.getString("pref_theme", "0"); }
    @Override public void setThemeMode(String value) { prefs.edit().putString("pref_theme", value).apply(); }
    @Override public boolean isContactsExpanded() { return prefs.getBoolean("contacts_expanded", false); }
    @Override public void setContactsExpanded(boolean value) { prefs.edit().putBoolean("contacts_expanded", value).apply(); }
}
