/*
 * Declares the contract for reading and writing launcher settings: boolean flags, ints, floats,
 * strings, string sets and an integer list, plus hooks that attach a Context, a Launcher with a
 * View, or a host Context, and registration of SharedPreferences change listeners. Callers depend
 * only on this interface, so storage, defaults and threading come from whichever class implements
 * it. The nested PrefsDefaults helper routes a setIntPref call through a bit mask that decides
 * whether the boolean argument keeps its passed value.
 */
package com.android.launcher3.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.launcher3.Launcher;

import java.util.ArrayList;
import java.util.Set;

/**
 * Only the nested helper has a body; every other member is abstract, so what a getter returns
 * before anything has been stored is decided by the implementing class.
 */
public interface LauncherPrefs {
    void attachContext(Context context);
    void setDebugMode(boolean value);
    void setAnimationEnabled(boolean value);
    boolean isShowingTitles();
    void setDragLocation(long location, long timestamp, boolean value);
    boolean isLocked();
    void setGridColumns(int columns);
    boolean isIconLabelsVisible();
    boolean isSearchEnabled();
    boolean isDrawerOpen();
    boolean isWidgetsEnabled();
    boolean isCollapsed(long key);
    float getIconScale();
    void setThemeName(String value);
    boolean isTapToOpen();
    boolean isVibrate();
    boolean isFirstRun();
    void putStringPair(String first, String second);
    boolean isDarkMode();
    Set<String> getHiddenAppKeys();
    void setShowHidden(boolean value);
    void setLastApp(String value);
    boolean isHapticEnabled();
    void setSmoothScroll(boolean value);
    boolean isTouchable();
    long getLongForKey(long value);
    void saveString(String key, String value);
    String getStringForKey(String key);
    String getStringAt(int index);
    void setScreenIndex(int index);
    boolean isCustomIconEnabled();
    void setWorkspaceRows(int count);
    int getIntForKey(String key, int defaultValue);
    float getFloatScale();
    float getFloatSpacing();
    void setFloatScale(float value);
    boolean getBooleanOr(boolean defaultValue);
    void setRowCount(int count);
    int getIntValue();
    boolean isBlurEnabled();
    int getIntForName(String key);
    boolean isCalendarExpanded();
    void removeKey(String value);
    Set<String> getKeySet();
    String getPreferenceValue(String key);
    void setNotifyEnabled(boolean value);
    boolean isPinned();
    boolean isFullscreen();
    float getFloatHeight();
    String getNameString();
    boolean isSnapEnabled();
    String getPrefixed(String prefix);
    boolean isSupported();
    float getFloatWidth();
    float getFloatPadding();
    boolean isTransparent();
    Set<String> getSetView();
    boolean isVisibleSearch();
    boolean isToolbarShown();
    void setUnused(boolean value);
    void setDoubleTap(boolean value);
    boolean isUnlocked();
    String getVersion();
    int getIntPosition();
    void setRecent(boolean value);
    void putBoolean(String key, String value, boolean defaultValue);
    void setWallpaper(boolean value);
    float getFloatRatio();
    boolean isOnboarding();
    void setStringSet(Set<String> values);
    String getStringCopy(String key);
    String getStringDefault(String key, String defaultValue);
    void setIndexedString(int index, String value);
    Set<String> getStringSet();
    boolean isLunarExpanded();
    void resetAll();
    ArrayList<Integer> getIntegerList();
    void setHiddenSet(Set<String> values);
    boolean isEdgeEnabled();
    boolean isAutoLaunch();
    boolean isClearTaskEnabled();
    void setVerticalScroll(boolean value);
    boolean isPortrait();
    boolean isBetaEnabled();
    String getDeviceName();
    void setWeatherUnit(String value);
    void setBoolAt(int index, boolean value);
    String getStringOr(String key);
    boolean isHotseat();
    boolean isEmptyPage();
    int getIntOffset();
    String getStringAlias(String alias);
    void attachLauncherView(Launcher launcher, View view);
    boolean isEnabled();
    boolean isResizable();
    void setStatus(String value);
    String getStringStatus();
    boolean isFocused();
    void setFocusable(boolean value);
    void setIntegerList(ArrayList<Integer> values);
    boolean isVisibleTitle();
    boolean isChecked();
    boolean isLeftHanded();
    void setLunarExpanded(boolean value);
    boolean isWidthFixed();
    void setCalendarExpanded(boolean value);
    boolean isShown();
    boolean isHidden();
    void setHidden(boolean value);
    float getFloatValue();
    /**
     * PrefsDefaults calls this method, so it is also reached from that helper with a boolean the
     * mask may have forced to false.
     */
    void setIntPref(String key, int value, boolean defaultValue);
    String getStringValue();
    boolean isIconsShown();
    void resetDefaults();
    void setWeatherRefreshTime(String value);
    boolean isMultiSelect();
    void setMultiSelect(boolean value);
    int getWallpaperId();
    void clearAll();
    boolean isLoaded();
    boolean isStable();
    Set<String> getHiddenApps();
    boolean isSet();
    void setSet(boolean value);
    float getFloatMargin();
    void setTwoFlags(boolean first, boolean second);
    void setSetPref(Set<String> values);
    String getStringByKey(String key);
    String getStringKey(String key);
    int getIntByIndex(int index);
    boolean getOrBool(boolean defaultValue);
    boolean isLoading();
    void setLoading(String value);
    String getPref(String pref);
    String getStringPref();
    boolean isPrefixed();
    void setSetKey(Set<String> values);
    void setBoolForKey(String key, boolean value);
    void setSwitch(boolean value);
    void putInt(String key, int value);
    String getKeyPrefix();
    boolean isAvailable();
    boolean isStatic();
    void setStatic(boolean value);
    boolean isSticky();
    String getText();
    void setText(String value);
    void setIndexedAt(int index, String value);
    float getFloatLimit();
    void setEdge(boolean value);
    void attachHost(Context context);
    void reloadAll();
    void putStringBoolean(String key, String value, boolean defaultValue);
    boolean isVisibleList();
    boolean isWorkspaceEmpty();
    int getIntWidth();
    void setPair(boolean first, boolean second);
    boolean isChanged();
    boolean isGridEnabled();
    boolean isSwipeEnabled();
    String getCurrentValue();
    boolean isOptionEnabled();
    boolean isOptionSet();
    void removeString(String key);
    String getStringResAt(int index);
    boolean isZoom();
    void setWallpaperId(int value);
    String getIconPackPackage();
    boolean isAnimatedClockIcon();
    void setAnimatedClockIcon(boolean value);
    String getWeatherUnit();
    boolean isContactsExpanded();
    void setContactsExpanded(boolean value);
    String getRefreshInterval();
    String getWeatherRefreshTime();
    String getLastWeatherJson();
    void saveLastWeather(String json);
    boolean isMoreWeatherShown();
    void setMoreWeatherShown(boolean value);
    /** The OpenWeather One Call URL and the IP-geolocation URL; the real hosts unless set. */
    String getWeatherApiUrl();
    void setWeatherApiUrl(String url);
    String getIpApiUrl();
    void setIpApiUrl(String url);
    boolean isDarkTheme();
    void setDarkTheme(boolean value);
    String getThemeMode();
    void setThemeMode(String value);
    /**
     * Both methods take the platform SharedPreferences listener type, so a caller that registers a
     * listener should keep that object and pass the same instance to unregister it.
     */
    void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
    void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * Stateless final holder whose static method supplies a default for the boolean argument of
     * setIntPref.
     */
    public static final class PrefsDefaults {
        /**
         * Passes key and value through unchanged and reads only bit 4 of mask, which stands for
         * the third argument; bits 1 and 2 are never checked.
         */
        public static void setIntPrefDefaults(LauncherPrefs prefs, String key, int value, boolean defaultValue, int mask, Object obj) {
            // A non-null obj is rejected before any argument is looked at, so the exception is
            // thrown and nothing reaches prefs.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ".concat("setIntPref"));
            }
            // Example: mask 4 with defaultValue true calls setIntPref(key, value, false); mask 3
            // with true keeps true, because 3 & 4 is 0.
            if ((mask & 4) != 0) {
                defaultValue = false;
            }
            // prefs must be non-null; the call goes to whatever implementation it is.
            prefs.setIntPref(key, value, defaultValue);
        }
    }
}
