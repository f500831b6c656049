/*
 * Checks that an option's value reaches the disk cache key, and that an unset option reads back as
 * its default of 90.
 */
package image.options;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class OptionsTest {
    private static final Option<Integer> QUALITY = Option.of("quality", 90,
            (keyBytes, value, md) -> {
                md.update(keyBytes);
                // ByteBuffer writes the int big-endian in four bytes, so 10 and 95 give the digest
                // different input after the same key bytes.
                md.update(ByteBuffer.allocate(4).putInt(value).array());
            });

    private static byte[] cacheKey(Options options) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(md);
        return md.digest();
    }

    @Test
    public void anOptionsValueChangesTheCacheKey() throws Exception {
        Options low = new Options().set(QUALITY, 10);
        Options high = new Options().set(QUALITY, 95);
        assertFalse(Arrays.equals(cacheKey(low), cacheKey(high)));
        assertEquals(90, (int) new Options().getOption(QUALITY));
    }
}
