/*
 * A bottom-aligned dialog holding the terms text with a tappable privacy-policy link, and an agree
 * checkbox that controls whether the continue button is enabled. Continue calls the agree listener
 * and then dismisses the dialog. The listener comes from the constructor, or later from
 * setListener when the dialog is restored. The window is styled in three places: no title in
 * onCreate, animations in onActivityCreated, and a transparent, full-width, bottom-aligned window
 * in onStart once the dialog exists.
 */
package com.android.launcher3.winzard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class TermsDialogFragment extends DialogFragment {

    public interface OnAgreeListener {
        void onAgree();
    }

    private View agreeContainer;
    private CheckBox agreeCheckBox;
    /**
     * Taken from the constructor; null when the dialog is made through the no-argument
     * constructor.
     */
    private final Context context;
    private OnAgreeListener listener;

    /** The system re-creates a restored dialog through this; its activity sets the listener again. */
    public TermsDialogFragment() {
        this(null, null);
    }

    public TermsDialogFragment(Context context, OnAgreeListener onAgreeListener) {
        this.context = context;
        this.listener = onAgreeListener;
    }

    public void setListener(OnAgreeListener onAgreeListener) {
        listener = onAgreeListener;
    }

    /**
     * A tap anywhere in the agree row flips the checkbox and sets the continue button's enabled
     * state to match it, so unchecking the box disables continue again.
     */
    private void onAgreeContainerClick(View continueButton, View view) {
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        continueButton.setEnabled(agreeCheckBox.isChecked());
    }

    /**
     * The listener is called first, so the next wizard step is requested before this dialog is
     * dismissed.
     */
    private void onContinueClick(View view) {
        listener.onAgree();
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog window exists by this point, so setting windowAnimations applies the custom
        // style to its show and dismiss transitions.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The dialog is made after onCreate, so the no-title style is set for it here.
        setStyle(STYLE_NO_TITLE, getTheme());
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_setup_wizard_2, viewGroup);
        TextView textView = rootView.findViewById(R.id.terms_detail);
        final View continueButton = rootView.findViewById(R.id.btn_continue);
        agreeContainer = rootView.findViewById(R.id.agree_container);
        agreeCheckBox = rootView.findViewById(R.id.checkbox_agree);
        agreeContainer.setOnClickListener((view) -> onAgreeContainerClick(continueButton, view));
        continueButton.setOnClickListener((view) -> onContinueClick(view));
        String termsText = getResources().getString(R.string.str_terms_and_conditions_detail);
        String policyText = getResources().getString(R.string.privacy_policy);
        // The terms text and the policy text are joined with a single space, and the link span
        // covers only the policy part. For example, a 10-character terms text and a 14-character
        // policy text give a span from 11 to 25, which skips the space at index 10.
        SpannableString spannableString = new SpannableString(termsText + " " + policyText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the policy address with any app that handles ACTION_VIEW; if no such
                    // app exists, the exception is caught and only its stack trace is printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/legal")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The super call keeps the default link underline, and the color is then replaced
                // with the blue resource.
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_blue_ios));
            }
        }, termsText.length() + 1, termsText.length() + 1 + policyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The transparent background lets the layout's own shape show through; matching the
            // parent's width with bottom gravity makes the dialog span the bottom edge of the
            // screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
