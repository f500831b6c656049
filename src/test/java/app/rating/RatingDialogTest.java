/*
 * Shows the rating dialog on the application context, sets the stars and presses OK, then reads
 * which activity the dialog started.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RatingBar;

import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * Each call shows a new dialog and consumes the next started activity, so each result belongs
     * to its own press.
     */
    private static Intent rate(float stars) {
        Application app = RuntimeEnvironment.getApplication();
        RatingDialog dialog = new RatingDialog(app, false);
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.smile_rating)).setRating(stars);
        dialog.findViewById(R.id.btn_ok).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void highRatingGoesToTheStoreLowOneToFeedbackMail() {
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), rate(4).getDataString());
        // Four stars opens the app's store page, while three goes through a chooser wrapping a
        // mail intent, so the split lies between 3 and 4.
        Intent chooser = rate(3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
    }
}
