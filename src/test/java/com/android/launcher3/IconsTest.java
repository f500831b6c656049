/*
 * Robolectric tests of icon packs, the animated clock icon and the blurred wallpaper. They run a
 * Launcher activity on a fixed 411x891 dp screen with native graphics, so pixel colours can be
 * read back. setUp installs three apps and a pack package whose resources are a PackResources.
 * Each test turns the pack on through LauncherUtils, either before or after starting the launcher,
 * then reads an app's icon bitmap through app and centre. Every icon is a plain colour, so each
 * assertion tells the stock icon, the pack icon and the pack's back apart by colour alone.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.AlarmClock;
import android.util.TypedValue;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.iconpack.EditIconActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import app.blur.BlurDrawable;
import app.font.LauncherUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconsTest {
    /**
     * Package name of the icon pack; setUp installs it and registers its resources under this
     * name.
     */
    private static final String PACK = "com.example.iconpack";
    /**
     * Colour of the pack's Mail icon, kept apart from Mail's stock blue so that a switch to the
     * pack shows in one pixel.
     */
    private static final int PACK_MAIL = Color.MAGENTA;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start, so that a test can pause and resume the same activity after choosing a pack.
     */
    private ActivityController<Launcher> controller;

    /**
     * An icon pack's resources: its appfilter covers Mail, names Calendar's dated icons, whose
     * red channel is eight times the day, and puts other apps at half size on a yellow back.
     */
    static class PackResources extends Resources {
        /**
         * Shares the application's assets, metrics and configuration; only the lookups overridden
         * below differ.
         */
        PackResources(Resources app) {
            super(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration());
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Fixed ids: appfilter is 1, mail 2 and back 3. A name calendar_N parses what follows
            // the nine-character prefix and gives 100 + N, so calendar_15 gives 115. Any other
            // name gives 0.
            return name.equals("appfilter") ? 1 : name.equals("mail") ? 2 : name.equals("back") ? 3 : name.startsWith("calendar_")
                    ? 100 + Integer.parseInt(name.substring(9)) : 0;
        }

        /**
         * Every id gets the same appfilter: a back image, a 0.5 scale, a direct entry for Mail,
         * and a Calendar entry whose icons are named by the prefix plus the day.
         */
        @Override
        public XmlResourceParser getXml(int id) {
            try {
                org.xmlpull.v1.XmlPullParser p = Xml.newPullParser();
                p.setInput(new StringReader("<resources><iconback img1=\"back\"/><scale factor=\"0.5\"/>"
                        + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail\"/>"
                        + "<calendar component=\"ComponentInfo{com.example.calendar/com.example.calendar.Main}\" prefix=\"calendar_\"/>"
                        + "</resources>"));
                // XmlResourceParser is an interface, so a dynamic proxy forwards each call by name
                // and parameter types to the pull parser. close answers null instead, since it is
                // not forwarded.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{XmlResourceParser.class}, (proxy, m, args) -> m.getName().equals("close") ? null
                                : p.getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(p, args));
            } catch (Exception e) {
                // Parser or reflection failures become unchecked, so the override keeps the
                // signature of Resources.getXml.
                throw new RuntimeException(e);
            }
        }

        @Override
        public InputStream openRawResource(int id, TypedValue value) {
            // Every drawable is a solid 48x48 PNG stream; value is not read.
            Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            // Id 2 is magenta, id 3 yellow, and a calendar id gets red (id - 100) * 8. Day 15
            // gives id 115 and red 120, and day 31 gives 248, which is still within 0-255.
            b.eraseColor(id == 2 ? PACK_MAIL : id == 3 ? Color.YELLOW : Color.rgb((id - 100) * 8, 0, 0));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        }
    }

    @Before
    public void setUp() {
        // Stock icons are solid blue, green and white, each unlike the pack's magenta, yellow and
        // dated reds.
        StartLauncher.install("com.example.mail", "Mail", Color.BLUE);
        StartLauncher.install("com.example.maps", "Maps", Color.GREEN);
        StartLauncher.install("com.example.calendar", "Calendar", Color.WHITE);
        PackageInfo pack = new PackageInfo();
        pack.packageName = PACK;
        shadowOf(context.getPackageManager()).installPackage(pack);
        ComponentName theme = new ComponentName(PACK, PACK + ".Theme");
        // Gives PACK an activity with an intent filter for the pick-icon action, which a query for
        // that action can find.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(theme);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(theme,
                new IntentFilter("org.adw.launcher.icons.ACTION_PICK_ICON"));
        // Robolectric answers requests for PACK's resources from this map, so the appfilter and
        // images come from PackResources.
        ShadowPackageManager.resources.put(PACK, new PackResources(context.getResources()));
    }

    private Launcher start() {
        // setup drives the activity from create through visible; the controller is kept for later
        // lifecycle calls.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        return controller.get();
    }

    private static int centre(Bitmap b) {
        // The centre pixel still shows an app's own colour even when the icon is shrunk by half
        // over a back.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static AppInfo app(Launcher launcher, String title) {
        for (AppInfo app : launcher.getApps()) {
            if (app.title.toString().equals(title)) {
                return app;
            }
        }
        // A missing title fails the test, with that title as the message.
        throw new AssertionError(title);
    }

    private static int icon(Launcher launcher, String title) {
        return centre(app(launcher, title).iconBitmap);
    }

    @Test
    public void choosingAPackShowsItsIconForAnAppItCovers() {
        Launcher launcher = start();
        assertEquals(Color.BLUE, icon(launcher, "Mail"));
        LauncherUtils.getInstance(context).setIconPack(PACK);
        // The pack is chosen after start, and the test expects a pause and resume to redraw Mail
        // with the pack's icon.
        controller.pause().resume();
        assertEquals(PACK_MAIL, icon(launcher, "Mail"));
    }

    @Test
    public void appThePackDoesNotCoverShowsItsIconOnThePacksBack() {
        LauncherUtils.getInstance(context).setIconPack(PACK);
        // Maps is not in the appfilter, so it is scaled by 0.5 over the yellow back. Its centre
        // stays green, while the corner (1,1), outside the half-size icon, shows the back.
        Bitmap maps = app(start(), "Maps").iconBitmap;
        assertEquals(Color.GREEN, centre(maps));
        assertEquals(Color.YELLOW, maps.getPixel(1, 1));
    }

    @Test
    public void calendarShowsTheDaysIcon() {
        LauncherUtils.getInstance(context).setIconPack(PACK);
        // The expected red follows today's date: the calendar entry resolves calendar_<day>, whose
        // red is day * 8.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(day * 8, Color.red(icon(start(), "Calendar")));
    }

    @Test
    public void longPressOnAPlacedIconEditsItAndThePickShowsOnIt() {
        Launcher launcher = start();
        DropTarget.DragObject drop = new DropTarget.DragObject();
        drop.dragInfo = app(launcher, "Mail");
        // Dropping at the drag layer's centre puts Mail as the first child of the current page.
        drop.x = launcher.getDragLayer().getWidth() / 2;
        drop.y = launcher.getDragLayer().getHeight() / 2;
        Workspace workspace = launcher.getWorkspace();
        workspace.onDrop(drop);
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getCurrentPage());
        page.getChildAt(0).performLongClick();
        // The long press must start EditIconActivity with Mail's component in EXTRA_COMPONENT.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), intent.getParcelableExtra(EditIconActivity.EXTRA_COMPONENT));
        ViewGroup content = Robolectric.buildActivity(EditIconActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        RecyclerView list = (RecyclerView) content.getChildAt(0);
        // The list is measured and laid out by hand at 1000x1000 so that it creates its row views;
        // until then getChildCount stays zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // There are two rows: the stock icon first, then the pack's icon. Clicking row 1 must
        // redraw the already placed icon in magenta.
        assertEquals(2, list.getChildCount());
        assertEquals("Stock icon", ((TextView) list.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(PACK_MAIL, centre(((AppInfo) page.getChildAt(0).getTag()).iconBitmap));
    }

    @Test
    public void clockHandsShowTheTime() {
        // Clock answers ACTION_SHOW_ALARMS with the default category, and the preference turns the
        // animated clock icon on.
        StartLauncher.install("com.example.clock", "Clock", Color.GRAY);
        IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        alarms.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.clock", "com.example.clock.Main"), alarms);
        LauncherUtils.getPrefs(context).setAnimatedClockIcon(true);
        Launcher launcher = start();
        BubbleTextView view = new BubbleTextView(launcher);
        view.applyFromApplicationInfo(app(launcher, "Clock"));
        // Index 1 is the top compound drawable, where the icon sits; its bounds give the size to
        // render it at.
        Drawable clock = view.getCompoundDrawables()[1];
        int size = clock.getBounds().width();
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Calendar now = Calendar.getInstance();
        clock.draw(new Canvas(b));
        // Angles run clockwise from twelve. The minute hand turns 6 degrees a minute plus 0.1 a
        // second, and the hour hand 30 degrees an hour plus 0.5 a minute. At 3:20:30 that is 123
        // and 100 degrees.
        double minute = Math.toRadians(now.get(Calendar.MINUTE) * 6 + now.get(Calendar.SECOND) / 10.0);
        double hour = Math.toRadians(now.get(Calendar.HOUR) * 30 + now.get(Calendar.MINUTE) / 2.0);
        // The minute hand reaches past the hour hand's tip; neither points the other way.
        assertTrue(dark(b, minute, 0.3));
        assertTrue(!dark(b, minute + Math.PI, 0.3));
        assertTrue(dark(b, hour, 0.15));
    }

    /**
     * Whether a black hand crosses the point at angle and radius (a fraction of the size), or a
     * pixel beside it, where the thin second hand may lie over it.
     */
    private static boolean dark(Bitmap b, double angle, double radius) {
        // The angle is measured clockwise from straight up, so x grows with sin and y falls with
        // cos. Radius 0.3 on a 100 px bitmap puts the point 30 px from the centre.
        double c = b.getWidth() / 2.0, x = c + Math.sin(angle) * radius * b.getWidth(), y = c - Math.cos(angle) * radius * b.getWidth();
        for (int side = -1; side <= 1; side++) {
            // Offsets of (cos, sin) are perpendicular to the hand's direction (sin, -cos), so the
            // three samples cross the hand one pixel to either side of the point.
            int px = b.getPixel((int) (x + side * Math.cos(angle)), (int) (y + side * Math.sin(angle)));
            // Dark means mostly opaque with low red and green; blue is not checked.
            if (Color.alpha(px) > 128 && Color.red(px) < 100 && Color.green(px) < 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Android hands back the wallpaper set; Robolectric's WallpaperManager keeps it without.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Returns the system wallpaper the test set through setBitmap, or null if none was
            // set.
            Bitmap b = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return b == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
        }
    }

    @Test
    @Config(shadows = ShadowWallpaper.class)
    public void wallpaperChangeReachesTheBlurDrawable() throws Exception {
        Launcher launcher = start();
        // The drawable is created before the change, so the test shows that an existing drawable
        // follows the new wallpaper.
        BlurDrawable blur = launcher.getBlurWallpaperProvider().createDrawable();
        Bitmap red = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        WallpaperManager.getInstance(context).setBitmap(red);
        // The broadcast is only queued; idling the main looper delivers it.
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // Waits for a task queued behind any background work the broadcast started, then idles
        // again so results posted back to the main thread are applied.
        LauncherUtils.backgroundExecutor.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blur.setBounds(0, 0, 50, 50);
        blur.draw(new Canvas(b));
        // A solid red wallpaper stays red after blurring, and the stored wallpaper id must now
        // match the system's.
        assertEquals(Color.RED, centre(b));
        assertEquals(WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM),
                LauncherUtils.getPrefs(context).getWallpaperId());
    }
}
