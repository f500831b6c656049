package app.viewmodel;

import androidx.lifecycle.p_2;
import androidx.lifecycle.q_2;

import fa.l_2;

import ga.k_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Collects initializers in the order they are added; build() copies them into an array.
 */
public final class ViewModelFactoryBuilder {
    private final List<InitializerEntry<?>> initializerList = new ArrayList<>();

    public final <T extends p_2> void addInitializer(la.b_2<T> clazz, l_2<? super CreationExtras, ? extends T> initializer) {
        k_2.e(clazz, "clazz");
        k_2.e(initializer, "initializer");
        // If two entries share a class, the factory uses the later one.
        this.initializerList.add(new InitializerEntry(ea.a_2.a(clazz), initializer));
    }

    public final q_2.b_2 build() {
        List<InitializerEntry<?>> list = this.initializerList;
        InitializerEntry[] initializerEntryArr = (InitializerEntry[]) ((Collection) list).toArray(new InitializerEntry[0]);
        // The factory gets its own array, so addInitializer calls after build() do not change it.
        return new InitializerViewModelFactory((InitializerEntry<?>[]) Arrays.copyOf(initializerEntryArr, initializerEntryArr.length));
    }
}
