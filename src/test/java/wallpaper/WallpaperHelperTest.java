/*
 * Checks that WallpaperHelper.needsPrefSync answers true on its first call and false once nothing
 * has changed.
 */
package wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHelperTest {

    /**
     * The cached copies of the two settings are written where they are read back, so unchanged
     * settings ask for no second refresh.
     */
    @Test
    public void settingsSyncedOnceNeedNoSecondSync() {
        // Robolectric gives each test a new application with empty shared preferences, so the
        // first call finds nothing cached.
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(WallpaperHelper.needsPrefSync(context));
        assertFalse(WallpaperHelper.needsPrefSync(context));
    }
}
