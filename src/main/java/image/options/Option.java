/*
 * A named option holding a default value and an updater that writes a chosen value into a
 * MessageDigest. Options uses it as a map key: equality and hash go by key alone, and getOption
 * falls back to getValue. Options built with ofKey or ofValue share a no-op updater, so they add
 * nothing to a disk cache key.
 */
package image.options;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class Option<T>{
    /**
     * It ignores all its arguments, so the one instance is cast to serve every type T.
     */
    private static final Updater<Object> NO_OP_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    private final T value;
    private final String key;
    private final Updater<T> updater;
    /**
     * Encoded on first use; volatile so other threads see the finished array. Two threads may both
     * encode at first, which gives equal arrays.
     */
    private volatile byte[] keyBytes;

    private Option(String key, T value, Updater<T> updater) {
        this.key = com.bumptech.glide.util.Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = com.bumptech.glide.util.Preconditions.checkNotNull(updater);
    }

    public static <T> Option<T> of(String key, T value, Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    private static <T> Updater<T> emptyUpdater() {
        return (Updater<T>) NO_OP_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public static <T> Option<T> ofKey(String key) {
        return new Option<T>(key, null, Option.<T>emptyUpdater());
    }

    public static <T> Option<T> ofValue(String key, T value) {
        return new Option<T>(key, value, Option.<T>emptyUpdater());
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Two options with the same key are equal even with different defaults or updaters.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    public void updateDigest(T value, MessageDigest md) {
        updater.update(getKeyBytes(), value, md);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
