/*
 * The picked URI is kept in a SharedPreferences file of its own for each widget id; the static
 * helpers read that URI, remove it, or clear the whole file. onCreate either starts the picker at
 * once or asks for permission first. onRequestPermissionsResult and onActivityResult carry on the
 * same flow, which always ends with the widget redrawn and the activity finished.
 */
package com.android.launcher3.image;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.launcher3.widget.ImageWidget2x2Provider;

import app.font.LauncherUtils;

/**
 * Started by a tap on a photo widget with its app-widget id: asks for the image permission when
 * it is missing, lets the user pick an image from the gallery, keeps the picked URI for that id
 * and redraws that widget.
 */
public class SelectImageActivity extends Activity {
    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_PICK = 2;

    private int appWidgetId;

    private static SharedPreferences getWidgetSettings(Context context, int appWidgetId) {
        // One file per widget, named after the id, so the settings of different widgets never mix:
        // id 12 uses image_widget_12.
        return context.getSharedPreferences("image_widget_" + appWidgetId, Context.MODE_PRIVATE);
    }

    public static String getSavedImageUri(Context context, int appWidgetId) {
        // Returns null when no image was ever picked for that id.
        return getWidgetSettings(context, appWidgetId).getString("image_uri", null);
    }

    public static void removeImageUri(Context context, int appWidgetId) {
        getWidgetSettings(context, appWidgetId).edit().remove("image_uri").apply();
    }

    public static void removeWidgetSettings(Context context, int appWidgetId) {
        // Clears every key in that widget's file, not only the URI.
        getWidgetSettings(context, appWidgetId).edit().clear().apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        } else if (savedInstanceState == null) {
            if (LauncherUtils.hasImagePermission(this)) {
                pickImage();
            } else {
                // Android 13 and later read images with READ_MEDIA_IMAGES; older versions use
                // READ_EXTERNAL_STORAGE.
                requestPermissions(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
    }

    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission is checked again instead of reading grantResults, and a refusal simply
        // closes the activity.
        if (LauncherUtils.hasImagePermission(this)) {
            pickImage();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code lands here. Only a successful pick that carries a URI is saved;
        // otherwise any earlier URI stays in place.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            getWidgetSettings(this, appWidgetId).edit().putString("image_uri", data.getData().toString()).apply();
        }
        // Also after a cancelled pick: a permission granted here replaces the no-permission text.
        ImageWidget2x2Provider.updateImageWidget(this, AppWidgetManager.getInstance(this), appWidgetId,
                getSavedImageUri(this, appWidgetId));
        finish();
    }
}
