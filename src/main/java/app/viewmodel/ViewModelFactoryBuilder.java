/*
 * Collects class and initializer pairs and builds an InitializerViewModelFactory from them.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ViewModelFactoryBuilder {
    private final List<InitializerEntry<?>> initializerList = new ArrayList<>();

    public final <T extends ViewModel> void addInitializer(kotlin.reflect.KClass<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // The Kotlin class is turned into its Java class, which the factory compares with the
        // requested class.
        this.initializerList.add(new InitializerEntry(kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        InitializerEntry<?>[] entries = this.initializerList.toArray(new InitializerEntry<?>[0]);
        // The factory gets its own array, so initializers added after build do not affect it. When
        // a class is added twice, the later entry wins.
        return new InitializerViewModelFactory(Arrays.copyOf(entries, entries.length));
    }
}
