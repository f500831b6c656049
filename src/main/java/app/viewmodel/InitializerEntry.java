package app.viewmodel;

import androidx.lifecycle.p_2;

import fa.l_2;

import ga.k_2;

/**
 * Pairs a view model class with the function that builds it from CreationExtras.
 */
public final class InitializerEntry<T extends p_2> {
    private final l_2<CreationExtras, T> initializer;
    private final Class<T> viewModelClass;

    public InitializerEntry(Class<T> clazz, l_2<? super CreationExtras, ? extends T> initializer) {
        k_2.e(clazz, "clazz");
        k_2.e(initializer, "initializer");
        this.viewModelClass = clazz;
        // Unchecked cast that narrows the accepted initializer type; values it returns are still
        // of type T.
        this.initializer = (l_2<CreationExtras, T>) (l_2) initializer;
    }

    public final Class<T> getViewModelClass() {
        return this.viewModelClass;
    }

    public final l_2<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
