/*
 * Shows a user-chosen image in each instance of this home-screen widget, or a no-permission
 * message when LauncherUtils.hasImagePermission fails. onReceive turns the custom slide-image
 * action or the standard update action into an onUpdate call for every id of this provider.
 * onUpdate looks up each id's saved image URI and hands it to updateImageWidget, which builds the
 * views, decodes the URI into a Bitmap, passes it to Glide and attaches a click intent that opens
 * SelectImageActivity for that id. onDeleted removes the stored URI and settings of each deleted
 * id.
 */
package com.android.launcher3.widget;

import app.font.LauncherUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.android.launcher3.image.SelectImageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.io.IOException;

public class ImageWidget2x2Provider extends AppWidgetProvider {
    /**
     * Each updateImageWidget call overwrites this shared field; the AppWidgetTarget made in that
     * call is handed the instance current at that moment.
     */
    private static RemoteViews views;

    public static void updateImageWidget(Context context, AppWidgetManager appWidgetManager,
                                         int appWidgetId, String uri) {
        Log.d("ImageWidget2x2Provider", "updateAppWidget appWidgetId = " + appWidgetId + " uri = " + uri);

        // A fresh RemoteViews per call keeps visibility and click settings from an earlier widget
        // out of this one.
        views = new RemoteViews(context.getPackageName(), R.layout.widget_slide_image_homescreen);
        if (LauncherUtils.hasImagePermission(context)) {
            views.setViewVisibility(R.id.image, View.VISIBLE);
            views.setViewVisibility(R.id.tv_no_permission, View.GONE);
            // With a null or empty URI no image is loaded, but the click intent below is still
            // attached, so the user can still pick an image.
            if (!TextUtils.isEmpty(uri)) {
                try {
                    // Glide delivers the loaded bitmap to this target, which sets it on R.id.image
                    // and applies it to this widget id; the override only calls super.
                    AppWidgetTarget widgetTarget = new AppWidgetTarget(context, R.id.image, ImageWidget2x2Provider.views, appWidgetId) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            super.onResourceReady(bitmap, transition);
                        }
                    };
                    Bitmap bitmap = null;
                    // API 28 and up decodes with ImageDecoder, older versions with
                    // MediaStore.getBitmap; an IOException in either is printed and leaves bitmap
                    // null.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                        ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), Uri.parse(uri));
                        try {
                            bitmap = ImageDecoder.decodeBitmap(source);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Glide gets the bitmap already decoded above, and the application context, so
                    // the load is not bound to the caller's context.
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(bitmap)
                            .into(widgetTarget);
                } catch (Exception e) {
                    // Any other exception is only printed, so the click intent and the
                    // updateAppWidget call below still run.
                    e.printStackTrace();

                }
            }
        } else {
            views.setViewVisibility(R.id.image, View.GONE);
            views.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
        }
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code, so each widget keeps its own PendingIntent; with one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extra, and widgets 5 and 7 would
        // both open with id 7.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_root_view, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            Log.d("ImageWidget2x2Provider", "onDeleted: " + appWidgetId);
            SelectImageActivity.removeImageUri(context, appWidgetId);
            SelectImageActivity.removeWidgetSettings(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super already dispatches the standard actions, so ACTION_APPWIDGET_UPDATE reaches
        // onUpdate through super and again through the branch below.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        Log.d("ImageWidget2x2Provider", "onReceive: " + action);
        if ("com.android.launcher3.UPDATE_SLIDE_IMAGE_WIDGET_ACTION".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, ImageWidget2x2Provider.class);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, appWidgetManager, widgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Perform this loop procedure for each widget that belongs to this provider
        Log.d("ImageWidget2x2Provider", "onUpdate");
        // An empty id array does nothing; whatever getSavedImageUri returns, null or empty
        // included, goes straight to updateImageWidget.
        for (int appWidgetId : appWidgetIds) {
            String uri = SelectImageActivity.getSavedImageUri(context, appWidgetId);
            updateImageWidget(context, appWidgetManager, appWidgetId, uri);
        }
    }
}
