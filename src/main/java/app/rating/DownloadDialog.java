/*
 * A titleless dialog that shows a banner image and a message given by the caller. Cancel only
 * closes it. Download closes it and opens the store listing for packageName, trying the store app
 * first through a market: link. If no activity handles that link, the same listing opens as a Play
 * Store web page.
 */
package app.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * Offers an app that is not installed: its banner and message, and a button to its store page.
 */
public class DownloadDialog extends Dialog {
    private final int bannerRes;
    private final String message;
    private final String packageName;

    public DownloadDialog(Context context, int bannerRes, String message, String packageName) {
        super(context);
        this.bannerRes = bannerRes;
        this.message = message;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the platform refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        ((ImageView) findViewById(R.id.img_banner)).setImageResource(bannerRes);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_download).setOnClickListener(v -> {
            // Dismissed first, so the dialog is gone whether or not a store page opens.
            dismiss();
            try {
                // NEW_TASK lets the start work when the dialog's context is not an activity. Only
                // ActivityNotFoundException leads to the web link, which uses the same package id.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
