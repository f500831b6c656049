/*
 * Settings hub of the launcher: a list of rows whose clicks all go through one shared listener,
 * which opens a settings page, starts another app or system screen, or shows a dialog. Pages are
 * chosen by number in showPage, and each is put into the content container on the back stack
 * through the ad-closed action. Back first pops any shown page; on the bare list it leads to a
 * rating dialog or a double-press exit. The wallpaper page can start a picker for result with
 * request code 100, and a successful result pops that page. A change to the theme preference
 * recreates the activity.
 */
package com.android.launcher3.settings.ui;

import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ads.AdHelper;
import app.ads.AdmobUtils;
import app.rating.DownloadDialog;
import app.rating.RatingDialog;
import app.settings.AppLibraryFragment;
import app.settings.DesktopSettingsFragment;
import app.settings.NotificationSettingsFragment;
import app.settings.ThemeSettingsFragment;
import app.settings.WallpaperSettingsFragment;
import app.settings.WeatherSettingsFragment;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.preferences.LauncherPrefs;
import com.android.launcher3.preferences.ShortcutBlacklistFragment;
import com.android.launcher3.widgetcustom.recyclerviewhelper.WidgetSettingActivity;
import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import helpers.ItemClickListener;

import utils.PackageUtils;
import utils.ToastUtils;

import theme.ThemeHelper;

public class SettingsiOSActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set by the first Back press on an empty back stack and cleared 2000 ms later by
     * resetExitPending; a second press while it is true goes to the exit screen.
     */
    private boolean exitPending = false;
    /**
     * Static, so every instance shares it; each onCreate reassigns it and registers that activity
     * as a listener, and onDestroy unregisters it.
     */
    private static LauncherPrefs prefs;

    /**
     * One listener serves every row registered in onCreate and dispatches on the clicked view's
     * id; an id with no case falls to default and does nothing.
     */
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onItemClick(View itemView) {
            switch (itemView.getId()) {
                // Rows that open a settings page pass a number that showPage maps to a fragment: 1
                // theme, 2 desktop, 3 weather, 4 hidden apps, 5 notifications, 6 wallpaper, 7 app
                // library.
                case R.id.item_theme:
                    showTab(SettingsiOSActivity.this, 1);
                    break;

                case R.id.item_desktop:
                    showTab(SettingsiOSActivity.this, 2);
                    break;
                case R.id.item_weather:
                    showTab(SettingsiOSActivity.this, 3);
                    break;
                case R.id.item_hide_application:
                    showTab(SettingsiOSActivity.this, 4);
                    break;
                case R.id.item_notification:
                    showTab(SettingsiOSActivity.this, 5);
                    break;
                case R.id.item_wallpaper:
                    showTab(SettingsiOSActivity.this, 6);
                    break;
                case R.id.item_app_library:
                    // The app library page opens only when the utility allows it and a launcher
                    // with a non-null app library exists; otherwise a warning toast is shown and
                    // the click ends here.
                    if (!LauncherUtils.canShowAppLibrary(getApplicationContext()) || Launcher.getLauncher(getApplicationContext()) == null || Launcher.getLauncher(getApplicationContext()).getAppLibrary() == null) {
                        ToastUtils.show(SettingsiOSActivity.this, getString(R.string.str_app_library_warning));
                        return;
                    }
                    showTab(SettingsiOSActivity.this, 7);
                    break;
                case R.id.item_widget:
                    Intent widgetIntent = new Intent(SettingsiOSActivity.this, WidgetSettingActivity.class);
                    widgetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(widgetIntent);
                    break;
                case R.id.item_assistive_touch:
                    // If the companion app is not installed, a download dialog for it is offered;
                    // otherwise its launch intent is started, and a null launch intent is skipped
                    // without feedback.
                    if (!LauncherUtils.isPackageInstalled("com.easytouch.assistivetouchpro",getPackageManager())) {
                        Dialog downloadDialog = new DownloadDialog(SettingsiOSActivity.this, R.drawable.assistivetouch_banner, SettingsiOSActivity.this.getResources().getString(R.string.str_download_assistive_content), "com.easytouch.assistivetouchpro");
                        downloadDialog.show();
                    } else {
                        Intent assistiveTouchIntent = getPackageManager().getLaunchIntentForPackage("com.easytouch.assistivetouchpro");
                        if (assistiveTouchIntent != null) {
                            assistiveTouchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(assistiveTouchIntent);
                        }
                    }
                    break;
                case R.id.item_control_center:
                    // Same install-or-launch choice as the previous row, for a different companion
                    // package and banner.
                    if (!LauncherUtils.isPackageInstalled("com.controlcenter.controlcenterios", getPackageManager())) {
                        Dialog downloadDialog = new DownloadDialog(SettingsiOSActivity.this, R.drawable.control_center_banner, SettingsiOSActivity.this.getResources().getString(R.string.str_download_control_center), "com.controlcenter.controlcenterios");
                        downloadDialog.show();
                    } else {
                        Intent ccIntent = getPackageManager().getLaunchIntentForPackage("com.controlcenter.controlcenterios");
                        if (ccIntent != null) {
                            ccIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(ccIntent);
                        }
                    }
                    break;
                case R.id.item_restart_launcher:
                    // Any exception from reaching or restarting the launcher is only printed; the
                    // settings screen finishes either way.
                    try {
                        LauncherAppState.getInstance().getLauncher().restart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
                case R.id.item_set_default:
                    // Opens the system screen for choosing the default home app.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_HOME_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.item_privacy_policy:
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
                    startActivity(browserIntent);
                    break;
                case R.id.item_rate:
                    Dialog rateDialog = new RatingDialog(SettingsiOSActivity.this, false);
                    rateDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static entry point that only forwards the page number to the instance method showPage.
     */
    static void showTab(SettingsiOSActivity activity,int page) {
        activity.showPage(page);
    }

    /**
     * Chooses who handles ACTION_SET_WALLPAPER. When the external wallpaper package is available,
     * this app's own picker component is disabled and the intent targets that package; when it is
     * not, the own picker is enabled and the intent targets this app's package. DONT_KILL_APP
     * keeps this process running while the component state changes.
     */
    private Intent buildWallpaperIntent() {
        final PackageManager pm = getPackageManager();
        final String g3Wallpapers = "com.google.android.apps.wallpaper";

        final boolean hasWallpapers = PackageUtils.isPackageAvailable(pm, g3Wallpapers, 0);
        pm.setComponentEnabledSetting(
                new ComponentName(this, WallpaperPickerActivity.class),
                hasWallpapers ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        String targetPkgName = hasWallpapers ? g3Wallpapers :
                getApplicationInfo().packageName;
        return new Intent(Intent.ACTION_SET_WALLPAPER).setPackage(targetPkgName);
    }

    private void resetExitPending() {
        exitPending = false;
    }

    /**
     * Replaces whatever fills the content container and records the transaction on the back stack
     * under the tag, so Back, or a successful wallpaper result, pops back to the list. The four
     * animations cover enter, exit, pop-enter and pop-exit.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                .replace(R.id.content, fragment)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Maps a page number to a new fragment and back-stack tag; any number outside 1 to 7 throws
     * IllegalStateException. The fragment is not shown here directly: showing it is registered as
     * the ad-closed action before the interstitial is requested.
     */
    private void showPage(int page) {
        Fragment fragment;
        String tag;
        switch (page) {
            case 2:
                fragment = DesktopSettingsFragment.newInstance();
                tag = "desktop";
                break;

            case 1:
                fragment = ThemeSettingsFragment.newInstance();
                tag = "theme";
                break;

            case 4:
                fragment = ShortcutBlacklistFragment.newInstance();
                tag = "hide_apps";
                break;
            case 3:
                fragment = WeatherSettingsFragment.newInstance();
                tag = "weather";
                break;

            case 5:
                fragment = NotificationSettingsFragment.newInstance();
                tag = "notification_badges";
                break;

            case 6:
                WallpaperSettingsFragment wallpaperFragment = WallpaperSettingsFragment.newInstance();
                fragment = wallpaperFragment;
                tag = "set_wallpaper";
                // The wallpaper page reports back here. A confirmed choice is applied through the
                // utility, and its callback shows a success or failure toast; choosing the current
                // wallpaper opens the picker through launchWallpaperPicker.
                wallpaperFragment.setListener(new WallpaperSettingsFragment.WallpaperListener() {
                    @Override
                    public void onWallpaperConfirmed(int whichWallpaper) {
                        LauncherUtils.setWallpaper(getApplicationContext(), whichWallpaper, success -> showResultToast(success));
                    }

                    private void showResultToast(boolean success) {
                        if (success) {
                            ToastUtils.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.str_set_wallpaper_success));
                        } else {
                            ToastUtils.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.str_set_wallpaper_fail));
                        }
                    }

                    @Override
                    public void onUseCurrent() {
                        launchWallpaperPicker();
                    }
                });
                break;

            case 7:
                fragment = AppLibraryFragment.newInstance();
                tag = "app_library";
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + page);
        }
        Fragment finalFragment = fragment;
        String finalTag = tag;
        AdmobUtils.setOnAdClosedAction(() -> showFragment(finalFragment, finalTag));
        AdmobUtils.showInterstitial(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one launchWallpaperPicker uses. On success a toast is shown and
        // the top page, if there is one, is popped so the user returns to the list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ToastUtils.show(this, getResources().getString(R.string.str_set_wallpaper_success));
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A shown page takes priority, so Back pops it first; only on the bare list does Back lead
        // toward leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (LauncherUtils.shouldShowRateDialog(this)) {
                // When the rating dialog is due, it decides the exit instead of the double press:
                // cancelling goes to the exit screen, and confirming only finishes.
                RatingDialog dialog = new RatingDialog(this, false, new RatingDialog.RatingListener() {
                    @Override
                    public void onCancel() {
                        startActivity(new Intent(SettingsiOSActivity.this, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                dialog.show();
            } else {
                if (exitPending) {
                    startActivity(new Intent(this, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } else {
                    // Example: a press at 0 ms sets the flag and shows the toast; a press at 1500
                    // ms opens the exit screen; a press at 2500 ms finds the flag cleared and
                    // starts the cycle again.
                    exitPending = true;
                    Toast.makeText(this, getString(R.string.double_back_to_exit), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(this::resetExitPending, 2000L);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window features are set before setContentView, because window features must be
        // requested before content is added.
        ThemeHelper.darkModeChecker.applyTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LauncherUtils.applyLauncherTheme(this);
        // Light navigation bar icons need API 27 (O_MR1) and are used only with a light theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !LauncherUtils.isDarkTheme(this)) {
            LauncherUtils.setLightNavigationBar(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        setContentView(R.layout.activity_settings_ios);
        // The interstitial is loaded here so one may be ready by the time showPage asks for it.
        AdmobUtils.init(this);
        AdmobUtils.loadInterstitial(this);
        AdHelper.loadBanner(this, null, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        findViewById(R.id.item_assistive_touch).setOnClickListener(itemClickListener);
        findViewById(R.id.item_control_center).setOnClickListener(itemClickListener);
        findViewById(R.id.item_theme).setOnClickListener(itemClickListener);
        findViewById(R.id.item_desktop).setOnClickListener(itemClickListener);
        findViewById(R.id.item_widget).setOnClickListener(itemClickListener);
        findViewById(R.id.item_weather).setOnClickListener(itemClickListener);
        findViewById(R.id.item_notification).setOnClickListener(itemClickListener);
        findViewById(R.id.item_hide_application).setOnClickListener(itemClickListener);
        findViewById(R.id.item_wallpaper).setOnClickListener(itemClickListener);
        findViewById(R.id.item_set_default).setOnClickListener(itemClickListener);
        findViewById(R.id.item_restart_launcher).setOnClickListener(itemClickListener);
        findViewById(R.id.item_rate).setOnClickListener(itemClickListener);
        findViewById(R.id.item_privacy_policy).setOnClickListener(itemClickListener);
        findViewById(R.id.item_app_library).setOnClickListener(itemClickListener);
        prefs = LauncherUtils.getPrefs(this);
        // Keep the dark theme preference in step with the system night mode
        if (LauncherUtils.isSystemDarkMode(getResources()) || !prefs.isDarkTheme()) {
            // Cases: system dark and following the system theme sets dark to true; system dark but
            // not following leaves the preference alone; system light with the preference dark
            // sets it to false; system light with the preference light changes nothing.
            if (LauncherUtils.isSystemDarkMode(getResources()) && LauncherUtils.isFollowingSystemTheme(this)) {
                prefs.setDarkTheme(true);
            }
        } else {
            prefs.setDarkTheme(false);
        }
        // Registered after the preference writes above, so those writes reach no listener of this
        // activity and cause no recreate.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the theme key matters. The activity is recreated to draw with the new theme, and
        // the old instance unregisters in onDestroy.
        if ("pref_theme".equals(key)) {
            ThemeHelper.darkModeChecker.updateTheme(this);
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        // A destroyed hub, such as the one a theme change recreates, hears no more changes.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Refused with a toast when the utility reports that wallpaper changes are not allowed;
     * otherwise the picker starts for result with request code 100, which onActivityResult
     * handles.
     */
    public void launchWallpaperPicker() {
        if (!LauncherUtils.isWallpaperAllowed(this)) {
            Toast.makeText(this, R.string.msg_disabled_by_admin, Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(buildWallpaperIntent(), 100);
        }
    }
}
