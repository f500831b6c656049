/*
 * Shows a search box whose background is a blurred wallpaper, and opens a web search when its
 * input is tapped. The layout is inflated once in the constructor, and its blur background child
 * gets a drawable from the launcher's blur wallpaper provider. After every layout pass, a posted
 * runnable measures where that child sits relative to the launcher root. It hands those
 * coordinates, minus any horizontal shift set through setOffset, to the drawable as its offsets.
 * The drawable listens for changes only while the widget is attached to a window.
 */
package com.android.launcher3.widgetcustom;

import app.blur.BlurDrawable;
import app.font.LauncherUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class SearchWidget extends FrameLayout {
    /**
     * Horizontal shift subtracted from backgroundLeft; with backgroundLeft 40 and offset 15, the
     * drawable gets an X offset of 25.
     */
    private float offset;
    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable blurDrawable;
    private Launcher launcher;
    private LinearLayout blurBackground;
    /**
     * Position of the blur background last measured by layoutPostRunnable; both stay 0 until its
     * first run.
     */
    private int backgroundLeft;
    private int backgroundTop;

    /**
     * Runs through post() from onLayout, so it reads positions only after the current layout pass
     * has finished.
     */
    private Runnable layoutPostRunnable = new Runnable() {
        @Override
        public void run() {
            View view = SearchWidget.this.blurBackground;
            int offsetAccumulate = 0;
            // Sum of the left offsets from the blur background up to the launcher root
            while (!(view instanceof LauncherRootView) && view != null) {
                // For example, a background at left 8 inside a parent at left 16 under the root
                // gives 24; the root's own left is not added.
                offsetAccumulate += view.getLeft();
                view = (View) view.getParent();
            }
            SearchWidget.this.backgroundLeft = offsetAccumulate;
            SearchWidget.this.backgroundTop = LauncherUtils.getViewLocation(SearchWidget.this.blurBackground).y;
            SearchWidget.this.updateBlurBounds();
        }
    };

    /**
     * Takes effect at once, using the last measured position rather than waiting for the next
     * layout.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        updateBlurBounds();
    }

    public SearchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the layout only joins this widget at the addView call
        // below.
        View view = View.inflate(context, R.layout.widget_search, null);
        this.launcher = Launcher.getLauncher(context);
        this.blurDrawable = this.launcher.getBlurWallpaperProvider().createDrawable();
        this.blurBackground = view.findViewById(R.id.blur_background);
        this.blurBackground.setBackground(this.blurDrawable);
        view.findViewById(R.id.search_box_input).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // The intent targets only the one package set below, with an empty query; if
                    // that package is missing, the exception is printed and the tap does nothing
                    // else.
                    Intent searchIntent = new Intent("android.intent.action.WEB_SEARCH");
                    searchIntent.setPackage("com.google.android.googlequicksearchbox");
                    searchIntent.putExtra("query", "");
                    context.startActivity(searchIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        addView(view);
    }

    /**
     * Needs blurDrawable to be a BlurDrawable, or these casts throw
     * ClassCastException.
     */
    private void updateBlurBounds() {
        ((BlurDrawable) this.blurDrawable).setOffsetY(this.backgroundTop);
        ((BlurDrawable) this.blurDrawable).setOffsetX(this.backgroundLeft - this.offset);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.blurDrawable instanceof BlurDrawable) {
            ((BlurDrawable) this.blurDrawable).startListening();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.blurDrawable instanceof BlurDrawable) {
            ((BlurDrawable) this.blurDrawable).stopListening();
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(this.layoutPostRunnable);
    }
}
