/*
 * Dialog that asks for a star rating and then routes the user. A rating of 4 or more opens the
 * app's store page, and anything lower opens an email chooser. The "don't remind" checkbox is
 * saved through LauncherUtils on either button. An optional listener is told afterwards whether
 * the user confirmed or cancelled. Views are looked up in `onCreate`, so clicks depend on it
 * having run.
 */
package app.rating;

import app.font.LauncherUtils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class RatingDialog extends AlertDialog implements View.OnClickListener {

    private CheckBox dontRemindBox;
    private RatingBar ratingBar;
    private TextView okButton;
    private TextView cancelButton;
    /**
     * Used for `startActivity`. FLAG_ACTIVITY_NEW_TASK is added to each intent so a non-Activity
     * context can also launch them.
     */
    private Context context;
    /**
     * Stays 0 until the user picks a value, and is read when OK is pressed.
     */
    private float rating;
    private boolean showDontRemind;
    /**
     * Null with the two-argument constructor. When it is set, the cancel label becomes the quit
     * text and callbacks run after dismissal.
     */
    private RatingListener listener;

    public RatingDialog(Context context, boolean showDontRemind) {
        super(context);
        this.context = context;
        this.showDontRemind = showDontRemind;
        rating = 0;
    }

    public RatingDialog(Context context, boolean showDontRemind, RatingListener listener) {
        super(context);
        this.context = context;
        this.showDontRemind = showDontRemind;
        rating = 0;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rating);
        setCanceledOnTouchOutside(false);

        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        ratingBar = findViewById(R.id.smile_rating);

        okButton.setText(context.getResources().getString(R.string.rating_button_feedback));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // OK starts disabled because `rating` starts at 0.
        updateOkState(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float r,
                                        boolean fromTouch) {

                rating = r;
                updateOkState(r != 0);

                // Uses the same threshold as `onClick`. For example, 3.5 shows the feedback label
                // and 4.0 shows the rate-now label.
                if (r < 4) {
                    okButton.setText(context.getResources().getString(R.string.rating_button_feedback));
                } else {
                    okButton.setText(context.getResources().getString(R.string.rating_button_rate_now));
                }
            }
        });
        dontRemindBox = findViewById(R.id.cb_dont_remind);
        dontRemindBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cancelButton.setText(context.getResources().getString(R.string.rating_button_close));
                } else {
                    cancelButton.setText(context.getResources().getString(R.string.rating_button_cancel));
                }
            }
        });

        // With the box hidden it can never be checked, so cancel just reads as a close action.
        if (showDontRemind) {
            dontRemindBox.setVisibility(View.VISIBLE);
        } else {
            dontRemindBox.setVisibility(View.GONE);
            cancelButton.setText(context.getResources().getString(R.string.rating_button_close));
        }

        // This overrides the cancel label set above. Toggling a visible checkbox will still
        // replace it later.
        if (listener != null) {
            cancelButton.setText(context.getString(R.string.str_quit));
        }
    }

    /**
     * The button is dimmed to 0.2 alpha and also disabled, so clicks stop reaching `onClick`.
     */
    private void updateOkState(boolean enabled) {
        if (enabled) {
            okButton.setAlpha(1.0f);
            okButton.setEnabled(true);
        } else {
            okButton.setAlpha(0.2f);
            okButton.setEnabled(false);
        }
    }

    /**
     * Tries the market scheme first and falls back to the web store URL when no app handles it.
     */
    private void openPlayStore() {
        final String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException exception) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Opens a chooser for a pre-addressed message with a fixed subject and an empty body.
     */
    private void sendFeedbackEmail() {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "support@mail.example");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Launcher_iOS] App feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail to Launcher iOS Team")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The preference is only ever set to true, never reset. The choice of destination follows
        // the rating held at click time.
        if (id == R.id.btn_ok) {
            dismiss();

            if(dontRemindBox.isChecked()) {
                LauncherUtils.getInstance(getContext().getApplicationContext()).setDontShowRating(true);
            }

            if (rating >= 4.0f) {
                openPlayStore();
            } else {
                sendFeedbackEmail();
            }

            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel also saves the checkbox state before dismissing.
            if(dontRemindBox.isChecked()) {
                LauncherUtils.getInstance(getContext().getApplicationContext()).setDontShowRating(true);
            }
            dismiss();

            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public interface RatingListener {
        void onConfirm();
        void onCancel();
    }
}
