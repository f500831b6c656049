/*
 * A preference row that can open one of two contents. A normal click selects the content resource
 * id from subContent. A long click, when subLongClickContent was given, selects that one instead
 * and fires the same tree-click path. Listeners read the choice through getActiveResId.
 */
package com.android.launcher3.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

public class SubPreference extends Preference implements View.OnLongClickListener {
    private int longPressResId;
    private boolean longPressed;
    private int normalResId;

    public SubPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SubPreference);
        // Walks only the attributes actually set in XML; an attribute that is not set leaves its
        // id at 0.
        for (int indexCount = obtainStyledAttributes.getIndexCount() - 1; indexCount >= 0; indexCount--) {
            int index = obtainStyledAttributes.getIndex(indexCount);
            if (index == R.styleable.SubPreference_subContent) {
                this.normalResId = obtainStyledAttributes.getResourceId(index, 0);
            } else if (index == R.styleable.SubPreference_subLongClickContent) {
                this.longPressResId = obtainStyledAttributes.getResourceId(index, 0);
            }
        }
        obtainStyledAttributes.recycle();
        setFragment("");
    }

    /**
     * Reflects the last kind of click: after a long press it returns the long-press id until a
     * normal click resets the flag.
     */
    public int getActiveResId() {
        return this.longPressed ? this.longPressResId : this.normalResId;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The long-click listener is attached on each bind, because row views can be reused
        // between preferences.
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    protected void onClick() {
        this.longPressed = false;
        super.onClick();
    }

    @Override
    public String getFragment() {
        return super.getFragment();
    }

    @Override
    public boolean onLongClick(View view) {
        // With no long-press content (id 0) the long click is not consumed and false is returned;
        // otherwise it is handled as a tree click on this preference.
        if (this.longPressResId != 0) {
            this.longPressed = true;
            getPreferenceManager().getOnPreferenceTreeClickListener().onPreferenceTreeClick(this);
            return true;
        }
        return false;
    }
}
