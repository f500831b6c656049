/*
 * Creates view models by finding the entry whose class equals the requested class and calling its
 * initializer with the given extras. Every entry is checked, so when several entries name the same
 * class, each initializer runs and the last one's result is returned.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    private final InitializerEntry<?>[] initializers;

    public InitializerViewModelFactory(InitializerEntry<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Without extras, initializers receive the empty instance, whose get returns null for
        // every key.
        return create(modelClass, CreationExtras.EmptyCreationExtras.INSTANCE);
    }

    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        ViewModel viewModel = null;
        int i = 0;
        int length = this.initializers.length;
        while (i < length) {
            InitializerEntry<?> initializerEntry = this.initializers[i];
            i++;
            // Uses exact class equality, so a subclass or superclass of a registered class does
            // not match.
            if (Intrinsics.areEqual(initializerEntry.getViewModelClass(), modelClass)) {
                Object created = initializerEntry.getInitializer().invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    // A later matching entry that returns a non-ViewModel clears an earlier match.
                    viewModel = null;
                }
            }
        }
        // Throws both when no entry matches and when the deciding initializer returned something
        // other than a ViewModel.
        if (viewModel != null) {
            return (T) viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
