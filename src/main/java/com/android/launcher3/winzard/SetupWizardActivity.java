/*
 * Runs a first-launch wizard: the start button opens a terms dialog, agreeing shows the permission
 * step, and the chosen permissions are requested before the wallpaper step. After the wallpaper
 * step, setup is marked finished and the settings activity replaces this one. Steps are fragments
 * swapped into R.id.content with back-stack entries, and each fragment reports back through
 * lambdas that call into this activity. New fragments get their listeners in showStep or
 * showTermsDialog, restored ones in onFragmentAttached. Request code 100 ties
 * requestMissingPermissions to onRequestPermissionsResult.
 */
package com.android.launcher3.winzard;

import app.ads.AdmobUtils;
import app.font.LauncherUtils;
import helpers.WindowUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.launcher3.settings.ui.SettingsiOSActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.List;

public class SetupWizardActivity extends AppCompatActivity {

    /**
     * Keeps only the names not yet granted. If none remain, including when the list was empty
     * because no toggle was on, it goes straight to the wallpaper step; otherwise the system
     * prompt is shown and the flow resumes in onRequestPermissionsResult.
     */
    private void requestMissingPermissions(List<String> permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission( getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            // The request code 100 passed here must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                    this,

                    missingPermissions.toArray(new String[0]),
                    100
            );
            return;
        }
        showStep(2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for this activity's own request code are handled; others are ignored.
        if (requestCode == 100) {
            // Only the first result is checked; when it was denied, or the result array is empty,
            // every requested name is logged, one per line.
            if (
                    grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                StringBuilder sb = new StringBuilder();
                for (String permission : permissions) {
                    sb.append("\n");
                    sb.append(permission);
                }
                Log.d( "SetupWizardActivity", sb.toString());
            }
            // The next step depends only on storage read access, whatever else was granted. With
            // it, the wallpaper step follows; without it, the wizard ends and settings opens. For
            // example, granting location but denying storage skips the wallpaper step.
            if (ContextCompat.checkSelfPermission( getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") ==
                    PackageManager.PERMISSION_GRANTED) {
                showStep(2);
            } else {
                goToSettings();
            }
        }
    }

    /**
     * Marks setup as finished before leaving, and finish removes the wizard so back does not
     * return to it.
     */
    private void goToSettings() {
        LauncherUtils.getInstance(this).setSetupFinished(true);
        startActivity(new Intent(this, SettingsiOSActivity.class));
        finish();
    }

    private void onStartClicked(View view) {
        showTermsDialog();
    }

    private void showWallpaperResult(boolean success) {
        ToastUtils.show(getApplicationContext(), success ? getApplicationContext().getResources().getString(R.string.str_set_wallpaper_success) : getApplicationContext().getResources().getString(R.string.str_set_wallpaper_fail));
    }

    /**
     * With useSuggested true, the given drawable resource is applied and its outcome is shown as a
     * toast through the callback. goToSettings runs right after that call is made, whichever
     * option was chosen.
     */
    private void onWallpaperChosen(boolean useSuggested, int wallpaperRes) {
        if (useSuggested) {
            LauncherUtils.setWallpaper(getApplicationContext(), wallpaperRes, (b) -> showWallpaperResult(b));
        }
        goToSettings();
    }

    private void showPermissionStep() {
        showStep(1);
    }

    /**
     * Only steps 1 and 2 exist; any other value throws. Listeners are set on fresh instances and
     * are not saved; a fragment recreated by the system gets its listener from onFragmentAttached.
     */
    private void showStep(int step) {
        Fragment fragment;
        String tag;
        if (step == 1) {
            PermissionFragment permissionFragment = PermissionFragment.newInstance();
            permissionFragment.setListener((list) -> requestMissingPermissions(list)
            );
            fragment = permissionFragment;
            tag = "permission";
        } else if (step == 2) {
            WallpaperFragment wallpaperFragment = WallpaperFragment.newInstance();
            wallpaperFragment.setListener((useSuggested, wallpaperRes) -> onWallpaperChosen(useSuggested, wallpaperRes)
            );
            fragment = wallpaperFragment;
            tag = "setWallpaper";
        } else {
            throw new IllegalStateException("Unexpected value: " + step);
        }
        // replace swaps out the current step and addToBackStack lets back return to the previous
        // one. The four animations are, in order, enter, exit, pop-enter and pop-exit.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out).replace(R.id.content, fragment).addToBackStack(tag).commit();
    }

    /** Gives a step or the terms dialog that the system restored (after a rotation) its listener. */
    private void onFragmentAttached(Fragment fragment) {
        if (fragment instanceof PermissionFragment) {
            ((PermissionFragment) fragment).setListener((list) -> requestMissingPermissions(list));
        } else if (fragment instanceof WallpaperFragment) {
            ((WallpaperFragment) fragment).setListener((useSuggested, wallpaperRes) -> onWallpaperChosen(useSuggested, wallpaperRes));
        } else if (fragment instanceof TermsDialogFragment) {
            ((TermsDialogFragment) fragment).setListener(() -> showPermissionStep());
        }
    }

    private void showTermsDialog() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The activity is passed as the context, and the agree callback opens the permission step.
        TermsDialogFragment termsDialogFragment = new TermsDialogFragment(this, () -> showPermissionStep()
        );
        // Shown without a tag; when restored, onFragmentAttached recognizes it by its type.
        termsDialogFragment.show(supportFragmentManager, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Registered before super.onCreate, which restores the fragments of a recreated wizard.
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> onFragmentAttached(fragment));
        super.onCreate(bundle);
        // Placed before setContentView, since window features can no longer be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen with system bar backgrounds and a translucent status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));

        // The cutout mode field exists from API 28; short edges lets the layout extend into a
        // display cutout along the short sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowUtils.applyCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_setup_wizard);
        // Starts loading an interstitial ad as soon as the wizard opens.
        AdmobUtils.loadStartInterstitialAd(this);
        // The start button is the only entry into the wizard flow; it opens the terms dialog.
        findViewById(R.id.btn_start).setOnClickListener((view) -> onStartClicked(view));
    }
}
