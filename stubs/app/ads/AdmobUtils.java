/* Stand-in for the app's interstitial helper over the ads SDK, which cannot be had here: no ad
 * ever loads, so showInterstitial runs the action set by setOnAdClosedAction at once. */
package app.ads;

import android.app.Activity;

public class AdmobUtils {
    private static Runnable onAdClosedAction;

    public static void init(Activity activity) {
    }

    public static void preload(Activity activity) {
    }

    public static void loadInterstitial(Activity activity) {
    }

    public static void loadStartInterstitialAd(Activity activity) {
    }

    public static void setOnAdClosedAction(Runnable action) {
        onAdClosedAction = action;
    }

    public static void showInterstitial(Activity activity) {
        Runnable action = onAdClosedAction;
        onAdClosedAction = null;
        if (action != null) {
            action.run();
        }
    }
}
