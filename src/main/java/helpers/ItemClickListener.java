/*
 * Lets subclasses handle clicks by overriding onItemClick, which onClick calls with the same
 * clicked view.
 */
package helpers;

import android.view.View;

/**
 * A click listener that hands the clicked view to onItemClick.
 */
public abstract class ItemClickListener implements View.OnClickListener {

    public abstract void onItemClick(View view);

    @Override
    public void onClick(View view) {
        onItemClick(view);
    }
}
