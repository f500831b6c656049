/*
 * Each public transition only names the views that leave and the views that come, then hands them
 * to play. play builds one AnimatorSet that runs every fade together over DURATION milliseconds
 * and keeps it in current, so cancelAnimations can stop it. play never cancels an earlier set by
 * itself. The views' visibility and alpha are the shared state: coming views are made visible
 * before the set starts, and leaving views become GONE and get alpha 1 back only when it ends.
 */
package com.android.launcher3.applibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The App Library's transitions between its main grid, a category's grid and the search list.
 * Each fades the leaving views out, hides them, fades the coming ones in and then runs onEnd.
 */
public class AppLibraryAnimator {
    private static final long DURATION = 250;
    private AnimatorSet current;

    /**
     * Cancelling an AnimatorSet still delivers onAnimationEnd, so a cancelled transition still
     * hides its leaving views and still runs its onEnd.
     */
    public void cancelAnimations() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public void showCategoryDetail(View gridMain, View categoryGrid, Runnable onEnd) {
        play(new View[]{gridMain}, new View[]{categoryGrid}, onEnd);
    }

    public void hideCategoryDetail(View categoryGrid, View gridMain, Runnable onEnd) {
        play(new View[]{categoryGrid}, new View[]{gridMain}, onEnd);
    }

    public void showSearchList(View gridMain, View searchListContainer, View edtSearchContainer, View imgSearch,
                               View editSearch, View btnCancel, View imgSearch1, Runnable onEnd) {
        play(new View[]{gridMain, imgSearch},
                new View[]{searchListContainer, edtSearchContainer, editSearch, btnCancel, imgSearch1}, onEnd);
    }

    public void hideSearchList(View searchListContainer, View gridMain, View searchContainer, View imgSearch,
                               View imgSearch1, Runnable onEnd) {
        play(new View[]{searchListContainer, imgSearch1}, new View[]{gridMain, searchContainer, imgSearch}, onEnd);
    }

    /**
     * coming must hold at least one view, because its first entry starts the builder. Leaving
     * views fade from their current alpha, so a view caught halfway through an earlier fade
     * continues from there instead of jumping back to 1.
     */
    private void play(View[] leaving, View[] coming, Runnable onEnd) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(coming[0], View.ALPHA, 0f, 1f));
        for (View v : coming) {
            v.setVisibility(View.VISIBLE);
            builder.with(ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f));
        }
        for (View v : leaving) {
            builder.with(ObjectAnimator.ofFloat(v, View.ALPHA, v.getAlpha(), 0f));
        }
        set.setDuration(DURATION);
        // onEnd must not be null; it runs once the fades have ended, after the leaving views are
        // already gone.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View v : leaving) {
                    v.setVisibility(View.GONE);
                    v.setAlpha(1f);
                }
                onEnd.run();
            }
        });
        current = set;
        set.start();
    }
}
