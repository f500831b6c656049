/*
 * Frame layout that passes insets down to its children: views implementing Insettable receive the
 * rect directly, while others have their margins shifted by the change unless their layout params
 * opt out. setInsets walks the current children against the previously stored rect, and each newly
 * added child goes through the hierarchy listener with an empty old rect, so it gets the full
 * current insets added once.
 */
package app.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class InsetsFrameLayout extends FrameLayout implements ViewGroup.OnHierarchyChangeListener, Insettable {

    @ViewDebug.ExportedProperty(category = "launcher")
    protected Rect insets;

    public InsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        insets = new Rect();
        setOnHierarchyChangeListener(this);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public void applyInsets(View child, Rect insets, Rect oldInsets) {

        // The cast relies on checkLayoutParams and the generate methods having converted the
        // child's params to this class when it was added.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(insets);
        } else if (!lp.ignoreInsets) {
            // Only the difference between new and old insets is added, so repeated calls don't
            // accumulate; a top inset moving from 24 to 48 adds 24 to topMargin.
            lp.topMargin += insets.top - oldInsets.top;
            lp.leftMargin += insets.left - oldInsets.left;
            lp.rightMargin += insets.right - oldInsets.right;
            lp.bottomMargin += insets.bottom - oldInsets.bottom;
        }
        child.setLayoutParams(lp);

    }

    public Rect getInsets() {
        return insets;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        applyInsets(child, insets, new Rect());
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    /**
     * Applica i nuovi insets a tutti i figli e li memorizza.
     */
    @Override
    public void setInsets(Rect insets) {
        // Equal insets skip the walk, so no child gets its layout params reset for nothing.
        if (insets.equals(this.insets)) return;

        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            applyInsets(child, insets, this.insets);
        }

        // Stored after the loop because applyInsets needs the previous values as oldInsets; set
        // copies the values into the owned rect instead of keeping the caller's object.
        this.insets.set(insets);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        boolean ignoreInsets = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads the optional ignoreInsets attribute, defaulting to false, then recycles the
            // TypedArray.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.InsetsFrameLayout_Layout);
            ignoreInsets = a.getBoolean(R.styleable.InsetsFrameLayout_Layout_layout_ignoreInsets, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
