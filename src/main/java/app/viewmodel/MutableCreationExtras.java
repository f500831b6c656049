/*
 * Creation extras whose entries can be set after construction, starting from a copy of another
 * instance's entries.
 */
package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras(CreationExtras creationExtras) {
        Intrinsics.checkNotNullParameter(creationExtras, "initialExtras");
        // Copies the entries into this object's own map, so later calls to set here leave the
        // source map unchanged.
        getExtrasMap().putAll(creationExtras.getExtrasMap());
    }

    @Override
    public <T> T get(CreationExtras.ExtrasKey<T> extrasKey) {
        Intrinsics.checkNotNullParameter(extrasKey, "key");
        return (T) getExtrasMap().get(extrasKey);
    }

    public final <T> void set(CreationExtras.ExtrasKey<T> extrasKey, T t) {
        Intrinsics.checkNotNullParameter(extrasKey, "key");
        getExtrasMap().put(extrasKey, t);
    }
}
