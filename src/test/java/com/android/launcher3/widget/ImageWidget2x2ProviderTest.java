/*
 * Checks the 2x2 image widget together with SelectImageActivity. With the media-images permission,
 * a tap leads to the picker and the chosen picture appears in the widget. Without it, the widget
 * shows a no-permission text, and a tap first asks for access. Deleting the widget forgets the
 * saved image. Native graphics is on so the decoded bitmap holds real pixels for the colour check.
 */
package com.android.launcher3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.image.SelectImageActivity;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWidget2x2ProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Taps the widget and picks a red image in the activity the tap starts. */
    private Uri tapAndPick(int id) throws Exception {
        // The tap is recorded as an activity start on the application, which the next line reads
        // back.
        widgets.getViewFor(id).findViewById(R.id.widget_root_view).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity is built from the recorded intent, so whatever extras the tap set reach it.
        Activity activity = Robolectric.buildActivity(SelectImageActivity.class, started).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40×40 solid red PNG is written to the cache directory, so the test has a real file to
        // offer as the picked image.
        File file = new File(app.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        // receiveResult delivers the picker's answer with the file URI as if the user had chosen
        // it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    @Test
    public void showsChosenImage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        int id = widgets.createWidget(ImageWidget2x2Provider.class, R.layout.widget_slide_image_homescreen);
        tapAndPick(id);
        ImageView image = null;
        // The test polls for up to 100 rounds of 50 ms, about 5 s, running the main looper each
        // round. The view is read again each time because the image is set only after later work.
        // If it never arrives, the line below fails.
        for (int i = 0; i < 100 && (image == null || image.getDrawable() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            image = widgets.getViewFor(id).findViewById(R.id.image);
        }
        // (20, 20) is the centre of the 40×40 image.
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20));
    }

    @Test
    public void showsNoPermissionTextWithoutAccess() {
        int id = widgets.createWidget(ImageWidget2x2Provider.class, R.layout.widget_slide_image_homescreen);
        View view = widgets.getViewFor(id);
        // No permission is granted in this test, so the widget shows the text and hides the image.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_no_permission).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void forgetsImageWhenDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        int id = widgets.createWidget(ImageWidget2x2Provider.class, R.layout.widget_slide_image_homescreen);
        // The saved URI is kept per widget id and equals the URI picked.
        assertEquals(tapAndPick(id).toString(), SelectImageActivity.getSavedImageUri(app, id));
        // The delete broadcast is addressed to the provider with the widget id, as the widget host
        // would send it.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, ImageWidget2x2Provider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SelectImageActivity.getSavedImageUri(app, id));
    }

    @Test
    public void tapWithoutAccessAsksForItThenOpensPicker() {
        int id = widgets.createWidget(ImageWidget2x2Provider.class, R.layout.widget_slide_image_homescreen);
        widgets.getViewFor(id).findViewById(R.id.widget_root_view).performClick();
        Activity activity = Robolectric.buildActivity(SelectImageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Robolectric does not answer the permission request itself, so the test calls the
        // callback directly with request code 1 after granting.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
