/*
 * Checks that a factory built by ViewModelFactoryBuilder hands a ViewModelProvider the registered
 * instance for CounterModel, and that the provider throws IllegalArgumentException for a class
 * with no initializer.
 */
package app.viewmodel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ViewModelFactoryTest {
    public static class CounterModel extends ViewModel {}

    public static class OtherModel extends ViewModel {}

    @Test
    public void factoryBuildsTheRegisteredModelAndRefusesOthers() {
        CounterModel built = new CounterModel();
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        // The key is CounterModel's Kotlin class. The initializer ignores its extras and always
        // returns the one prebuilt object, so assertSame can compare identity.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(CounterModel.class), extras -> built);
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), builder.build());

        assertSame(built, provider.get(CounterModel.class));
        assertThrows(IllegalArgumentException.class, () -> provider.get(OtherModel.class));
    }
}
