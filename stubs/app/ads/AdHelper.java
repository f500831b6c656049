/* Stand-in for the app's ad helper over the ads SDK, which cannot be had here: no ad ever loads,
 * so banners stay empty. */
package app.ads;

import android.app.Activity;
import android.view.View;

public class AdHelper {
    public static void loadBanner(Activity activity, View root, String adUnitId) {
    }

    public static void loadAd(Activity activity, View root, String adUnitId) {
    }
}
