/*
 * A single-choice dialog over the category list. onCreateDialog turns each LibraryAppDto into its
 * category name and pre-checks the row equal to current. A tap reports the app's flattened
 * component name and the chosen category's id to the listener, then closes the dialog. All inputs
 * arrive through the constructor and are read only when the dialog is built.
 */
package app.library.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.android.launcher3.AppInfo;

import java.util.ArrayList;

import app.library.data.LibraryAppDto;

/**
 * Lists the categories for an app; the chosen one is handed back with the app's key in the
 * library ("package/class").
 */
public class CategoryPickerDialog extends DialogFragment {

    public interface OnCategoryPickedListener {
        void onCategoryPicked(String key, int categoryId);
    }

    private final Context context;
    private final ArrayList<LibraryAppDto> categories;
    private final LibraryAppDto current;
    private final AppInfo app;
    private final OnCategoryPickedListener listener;

    public CategoryPickerDialog(Context context, ArrayList<LibraryAppDto> categories, LibraryAppDto current,
                                AppInfo app, OnCategoryPickedListener listener) {
        this.context = context;
        this.categories = categories;
        this.current = current;
        this.app = app;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[categories.size()];
        // -1 leaves no row checked when current is null or not in the list.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getAppCategory().getName();
            // Uses LibraryAppDto.equals. If several rows match, the last one wins, because the
            // loop does not stop early.
            if (categories.get(i).equals(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle(app.title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    listener.onCategoryPicked(app.componentName.flattenToString(),
                            categories.get(which).getAppCategory().getId());
                    // Dismissed after reporting, so one tap makes exactly one choice.
                    dialog.dismiss();
                })
                .create();
    }
}
