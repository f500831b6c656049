/*
 * A Key that maps Option instances to values and feeds each entry to its option's updater when a
 * disk cache key is built. getOption returns a stored value or else the option's default; equals
 * and hashCode compare the whole map.
 */
package image.options;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class Options implements Key {
    private final ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();

    private static <T> void updateEntry(
            Option<T> option, Object value, MessageDigest md) {
        option.updateDigest((T) value, md);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateEntry(key, value, messageDigest);
        }
    }

    public <T> T getOption(Option<T> option) {
        // containsKey is checked so that an explicitly stored null is returned instead of the
        // default.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        // Replaces any value under an option with the same key string; returns this for chaining.
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
