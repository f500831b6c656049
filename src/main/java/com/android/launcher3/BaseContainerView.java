/*
 * A FrameLayout base that finds its content and reveal children once inflation ends. Showing,
 * closing, animation, blur and the reveal colour are left to subclasses through abstract methods.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

/**
 * A page over the workspace: a reveal view (its backdrop, R.id.reveal_view) under a content view
 * (R.id.main_content).
 */
public abstract class BaseContainerView extends FrameLayout {
    protected Drawable baseDrawable;
    private View contentView;
    private View revealView;

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation is done, so the getters return null before this runs
        // or when the layout lacks either id.
        contentView = findViewById(R.id.main_content);
        revealView = findViewById(R.id.reveal_view);
    }

    public View getContentView() {
        return contentView;
    }

    public View getRevealView() {
        return revealView;
    }

    public abstract boolean isShowingWorkspace();

    public abstract void onBeforeClose();

    public abstract boolean isAnimationEnabled();

    public abstract boolean hasBlurBackground();

    public abstract void setRevealDrawableColor(int color);
}
