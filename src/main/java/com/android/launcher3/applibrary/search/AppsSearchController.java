/*
 * Wires an ExtendedEditText to an AppSearchEngine. attach registers this object as the box's text
 * watcher, editor action listener and back key listener, and stopSearch removes all three and
 * cancels the engine. Each non-empty text change cancels earlier work and starts a new search
 * whose results go straight to the callback, while empty text cancels with interruption and tells
 * the callback to clear. The search key launches a search intent for the typed text, and the back
 * key clears only when the text is blank after trimming. attach must run first, as every handler
 * reads the fields it sets.
 */
package com.android.launcher3.applibrary.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.font.LauncherUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;

import java.util.ArrayList;

import intents.PackageUtils;

/**
 * Connects the search box to a search engine and forwards the results to a callback.
 */
public class AppsSearchController implements TextWatcher, TextView.OnEditorActionListener, ExtendedEditText.OnBackKeyListener {

    /**
     * Callback for getting search result
     */
    public interface AppsSearchCallback {

        /**
         * Called when results are available and can be shown.
         *
         * @param query   the search query
         * @param results the result matching the query
         */
        void onSearchResults(String query, ArrayList<AppInfo> results);

        /**
         * Called to inform that searched query is removed
         */
        void clearSearch();
    }

    protected String query;
    protected Launcher launcher;
    protected InputMethodManager inputMethodManager;
    protected AppSearchEngine searchTask;
    protected AppsSearchCallback callback;
    protected ExtendedEditText searchBox;

    public final void attach(AppSearchEngine searchTask, ExtendedEditText searchBox, Launcher launcher,
                             AppsSearchCallback callback) {
        this.callback = callback;
        this.launcher = launcher;
        this.searchBox = searchBox;
        // The text is emptied before this watcher is added, so the reset does not start a search.
        this.searchBox.setText("");
        this.searchBox.addTextChangedListener(this);
        this.searchBox.setOnEditorActionListener(this);
        this.searchBox.setOnBackKeyListener(this);
        this.inputMethodManager = (InputMethodManager) this.searchBox.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.searchTask = searchTask;
    }

    /**
     * Undoes attach: the box no longer feeds this controller, and pending results are dropped.
     */
    public void stopSearch() {
        // Also covers a call before attach; searchTask is set in the same attach call as
        // searchBox.
        if (searchBox != null) {
            searchBox.removeTextChangedListener(this);
            searchBox.setOnEditorActionListener(null);
            searchBox.setOnBackKeyListener(null);
            searchTask.cancel(true);
        }
    }

    @Override
    public boolean onBackKey() {
        String searchTerm = searchBox.getEditableText().toString();
        if (LauncherUtils.trim(searchTerm).isEmpty()) {
            clearSearch();
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String searchedText = v.getText().toString();
        // With no text, the search key only hides the keyboard and reports the action as not
        // handled.
        if (searchedText.isEmpty()) {
            ((InputMethodManager) launcher
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
        // Returns whether the activity started, which the editor takes as whether the action was
        // handled.
        return launcher.startActivitySafely(v, PackageUtils.createSearchIntent(launcher, searchedText), null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        query = s.toString();
        if (query.isEmpty()) {
            // true drops pending result posts, so results for the old text do not arrive after
            // clearing.
            searchTask.cancel(true);
            callback.clearSearch();

        } else {
            // false keeps results that were already posted; with AppSearchTask, cancel(false)
            // removes nothing.
            searchTask.cancel(false);
            searchTask.search(query, callback);
        }
    }

    protected void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }

    /**
     * Clears and recycles the current state for Search.
     * Call when we want to clear search.
     */
    public void clearSearch() {
        // Focus is handed to the next view below before the box drops its own focus.
        moveFocusAway();
        callback.clearSearch();
        // With the watcher still attached, setting empty text fires afterTextChanged, which
        // cancels the engine and calls callback.clearSearch once more.
        searchBox.setText("");
        searchBox.clearFocus();
        query = null;
        hideKeyboard();
    }

    protected void moveFocusAway() {
        try {
            View newView = searchBox.focusSearch(View.FOCUS_DOWN);
            if (newView != null) {
                newView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
