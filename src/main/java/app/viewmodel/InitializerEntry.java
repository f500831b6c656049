/*
 * Pairs a view model class with the function that builds an instance of it from creation extras.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerEntry<T extends ViewModel> {
    private final Function1<CreationExtras, T> initializer;
    private final Class<T> viewModelClass;

    public InitializerEntry(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.viewModelClass = clazz;
        // The unchecked cast drops the wildcards so that callers can pass CreationExtras and get T
        // back; the same function object is stored.
        this.initializer = (Function1<CreationExtras, T>) (Function1) initializer;
    }

    public final Class<T> getViewModelClass() {
        return this.viewModelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
