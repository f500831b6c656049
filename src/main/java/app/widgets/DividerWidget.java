/*
 * Frame that inflates the divider layout and holds it as its only child. Every constructor goes
 * through the three-argument one, so the divider is added however the view is created;
 * LeftPageView places one after each card.
 */
package app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class DividerWidget extends FrameLayout {

    public DividerWidget(Context context) {
        this(context, null);
    }

    public DividerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addDivider(context);
    }

    private void addDivider(Context context) {
        View rootView = inflate(context, R.layout.widget_divider, null);
        this.addView(rootView);
    }
}
