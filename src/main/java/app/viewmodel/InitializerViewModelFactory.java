package app.viewmodel;

import androidx.lifecycle.p_2;
import androidx.lifecycle.q_2;

import f1.t_2;

import ga.k_2;

/**
 * Builds a view model by finding the entry registered for the requested class.
 */
public final class InitializerViewModelFactory implements q_2.b_2 {
    private final InitializerEntry<?>[] initializers;

    public InitializerViewModelFactory(InitializerEntry<?>... initializers) {
        k_2.e(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public p_2 a(Class modelClass) {
        return t_2.a(this, modelClass);
    }

    @Override
    public <T extends p_2> T b(Class<T> modelClass, CreationExtras extras) {
        k_2.e(modelClass, "modelClass");
        k_2.e(extras, "extras");
        p_2 viewModel = null;
        int i = 0;
        int length = this.initializers.length;
        while (i < length) {
            InitializerEntry<?> initializerEntry = this.initializers[i];
            i++;
            if (k_2.a(initializerEntry.getViewModelClass(), modelClass)) {
                Object apply = initializerEntry.getInitializer().g(extras);
                if (apply instanceof p_2) {
                    viewModel = (p_2) apply;
                } else {
                    viewModel = null;
                }
            }
        }
        // Throws both when no entry matches and when the deciding initializer returned something
        // other than a p_2.
        if (!(viewModel == null)) {
            return (T) viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
}
