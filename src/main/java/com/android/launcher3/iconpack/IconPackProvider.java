/*
 * Loads icons and icon lists from an installed icon pack by reading that pack's resources through
 * PackageManager. For an app, getIcon first tries the component's entry in the pack: a dated
 * drawable built from the entry's prefix, then its default drawable name. If neither applies, it
 * builds a composite icon from the pack's back, mask and upon images with IconFactory.
 * loadCategories reads the pack's drawable XML into an "all icons" category plus one category per
 * category tag, and each entry keeps a resource id and its entry name. Resource references such as
 * "@123" or "@type/name" are resolved against the pack's package, and most failures end in null or
 * a fallback value.
 */
package com.android.launcher3.iconpack;

import app.clockicon.DateIconBuilder;
import app.clockicon.CalendarIconDay;
import app.font.LauncherUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.compat.LauncherActivityInfoCompat;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import icons.IconFactory;

public class IconPackProvider {

    /**
     * Keyed by the ComponentName's toString form, which is the key getIcon looks up.
     */
    private Map<String, IconPackLoader.IconPackInfo> iconInfos = new ArrayMap<>();
    private final String backImage;
    private final String maskImage;
    private final String uponImage;
    private final float scale;
    private final List<String> iconNames;

    /**
     * The package whose resources are read. When it is this app's own package or empty, getIcon
     * renders a date icon instead of loading a drawable by prefix.
     */
    private String packageName;

    private Context context;
    /**
     * Orders entries by resource entry name. An entry whose name could not be resolved has "", so
     * it sorts first.
     */
    private Comparator<IconPackEntry> entryNameComparator = new Comparator<IconPackEntry>() {
        @Override
        public int compare(IconPackEntry t0, IconPackEntry t1) {
            return t0.entryName.compareTo(t1.entryName);
        }
    };

    public IconPackProvider(Map<String, IconPackLoader.IconPackInfo> infoMap, Context context, String packageName,
                            String backImage, String maskImage, String uponImage, float scale, List<String> iconNames) {
        this.iconInfos = infoMap;
        this.packageName = packageName;
        this.context = context;
        this.backImage = backImage;
        this.maskImage = maskImage;
        this.uponImage = uponImage;
        this.scale = scale;
        this.iconNames = iconNames;
    }

    /**
     * Renders the app's own icon at xxxhigh density into a launcher-sized bitmap, with the pack's
     * back, mask, upon and scale. Adaptive icons take their own bitmap path. Any failure yields
     * null.
     */
    @SuppressLint("NewApi")
    private Drawable createCompatIcon(LauncherActivityInfoCompat info) {
			Drawable icon = null;
			try {
                Log.d("IconPack",info.getApplicationInfo().packageName);
				icon = info.getIcon(DisplayMetrics.DENSITY_XXXHIGH);
				// Both branches build the same IconFactory from the pack's back, mask and upon
				// drawables, and any of them that cannot be found is passed as null. The branches
				// differ only in which bitmap method they call.
				if (!LauncherUtils.isAdaptiveIcon(icon)) {
					IconFactory factory = new IconFactory(LauncherUtils.getIconBitmapSize(), loadDrawableByName(backImage),
							loadDrawableByName(maskImage), loadDrawableByName(uponImage), scale);
					icon = new FastBitmapDrawable(factory.createIconBitmap(icon));
				} else {
					AdaptiveIconDrawable drawable = (AdaptiveIconDrawable) icon;
					IconFactory factory = new IconFactory(LauncherUtils.getIconBitmapSize(), loadDrawableByName(backImage),
							loadDrawableByName(maskImage), loadDrawableByName(uponImage), scale);
					icon = new FastBitmapDrawable(factory.createAdaptiveIconBitmap(drawable));
				}
				return icon;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
	}

	public List<String> getIconNames() {
        return iconNames;
    }

	/**
	 * The id belongs to the pack's package, as stored in IconPackEntry. Any failure, including the
	 * pack not being installed, gives null.
	 */
	public Drawable loadDrawableById(int id) {
        try {
            Resources resources = getPackageResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
            return new FastBitmapDrawable(bitmap);
        } catch (Exception e) {
            return null;
        }
    }

	public Drawable loadDrawableByName(String name) {
        try {
            Resources resources = getPackageResources();
            // getIdentifier returns 0 when the pack has no drawable of that name, and the method
            // then returns null.
            int id = resources.getIdentifier(name, "drawable", packageName);
            if (id != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
                return new FastBitmapDrawable(bitmap);
            }
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }

    public Drawable getIcon(LauncherActivityInfoCompat info) {
        IconPackLoader.IconPackInfo packInfo = iconInfos.get(info.getComponentName().toString());
        if (packInfo != null && packInfo.prefix != null) {
            Drawable resdrawable;
            // load date icon
            if (!(packageName.equals(context.getPackageName())) && !TextUtils.isEmpty(packageName)) {
                String code = packInfo.prefix + (CalendarIconDay.getIndex() + 1);
                resdrawable = loadDrawableByName(code);
            } else {
                resdrawable = DateIconBuilder.getInstance().createBuilder().setBorder(0)
                        .build().render(context, "EEE", Color.parseColor("#FAFAFA"),
                                LauncherUtils.dpToPx(15, context));
            }
            // A null result here falls through to the entry's default name.
            if (resdrawable != null) {
                return resdrawable;
            }
        }
        // Reached when there is no entry, no prefix, or no dated drawable. If a default name
        // exists, its result is returned even when it is null, so the composite icon is skipped
        // for that entry.
        String code = packInfo != null ? packInfo.defaultName : null;
        if (code != null) {
            return loadDrawableByName(code);
        }
		// if this iconpack has any bg image / mask image / drawn icons we just create a compat icon. 
		if (backImage != null || maskImage != null || uponImage != null) {
            return createCompatIcon(info);
        }
		return null;
    }

    /**
     * The "all icons" category always comes first in the returned list, even when the pack defines
     * no categories.
     */
    public List<IconPackCategory> loadCategories() {
        List<IconPackCategory> categories = new ArrayList<>();
        IconPackCategory allIconsCategory = new IconPackCategory(context.getString(R.string.all_icons));
        categories.add(allIconsCategory);

        try {
            Resources res = getPackageResources();
            XmlPullParser parser = IconPackLoader.getParser(context, packageName, "drawable");
            IconPackCategory currentCategory = null;
            // A null parser skips the loop, leaving only the empty "all icons" category.
            while (parser != null && parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Items that follow a category tag join both that category and "all icons". Items
                // that come before the first category tag join only "all icons".
                if ("category".equals(parser.getName())) {
                    String categoryTitle = resolveString(res, parser.getAttributeValue(null, "title"));

                    currentCategory = new IconPackCategory(categoryTitle);
                    categories.add(currentCategory);
                } else if ("item".equals(parser.getName())) {
                    String drawable = parser.getAttributeValue(null, "drawable");
                    int id = resolveResourceId(res, drawable);
                    // A reference that does not resolve gives id 0, and that item is left out.
                    if (id != 0) {
                        IconPackEntry entry = new IconPackEntry(this, id);
                        IconPackCategory.addEntry(allIconsCategory, entry);
                        if (currentCategory != null)
                            IconPackCategory.addEntry(currentCategory, entry);
                    }
                }
            }

            // Only "all icons" is sorted, so named categories keep their XML order.
            allIconsCategory.sortEntries(entryNameComparator);
        } catch (Exception e) {
            // Any parse or resource failure throws away everything read so far, and the method
            // returns an empty list without even the "all icons" category.
            e.printStackTrace();
            return Collections.emptyList();
        }

        return categories;
    }

    private int resolveResourceId(Resources res, String resName) {
        try {
            if (!resName.startsWith("@")) throw new IllegalStateException();
            resName = resName.substring(1);
            try {
                return Integer.parseInt(resName);
            } catch (NumberFormatException e) {
                // Ignore
            }
            String[] arr = resName.split("/");
            if (arr.length < 2) throw new IllegalStateException();
            return res.getIdentifier(arr[1], arr[0], packageName);

        } catch (IllegalStateException e) {
            return res.getIdentifier(resName, "drawable", packageName);
        }
    }

    private String resolveString(Resources res, String resName) {
        try {
            if (!resName.startsWith("@")) return resName;
            resName = resName.substring(1);
            try {
                return res.getString(Integer.parseInt(resName));
            } catch (NumberFormatException | Resources.NotFoundException e) {
                // Ignore
            }
            String[] arr = resName.split("/");
            if (arr.length < 2) throw new IllegalStateException();

            int id = res.getIdentifier(arr[1], arr[0], packageName);
            return res.getString(id);
        } catch (Exception e) {
            // Fall back to the raw value
        }
        return resName;
    }

    private Resources getPackageResources() throws PackageManager.NameNotFoundException {
        return getResources(this);
    }

    /**
     * Static so that IconPackEntry, which holds only its provider, can reach the pack's resources.
     * The resources are fetched again on each call.
     */
    static Resources getResources(IconPackProvider iconPackProvider)
            throws PackageManager.NameNotFoundException {
        return iconPackProvider.context.getPackageManager()
                .getResourcesForApplication(iconPackProvider.packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * One drawable in a pack. Its entry name is resolved once, at construction, and is "" if that
     * fails.
     */
    public static class IconPackEntry {
        final int resId;
        final String entryName;
        private final IconPackProvider pack;

        private IconPackEntry(IconPackProvider pack, int resId) {
            this.pack = pack;
            this.resId = resId;
            this.entryName = resolveEntryName();
        }

        private String resolveEntryName() {
            try {
                Resources resources = getResources(pack);
                return resources.getResourceEntryName(resId);
            } catch (Exception e) {
                return "";
            }
        }

        public String getPackageName() {
            return pack.getPackageName();
        }

        /**
         * The drawable is decoded again through the owning provider on every call, and it is null
         * on failure.
         */
        Drawable loadDrawable() {
            return pack.loadDrawableById(resId);
        }
    }

    /**
     * Entries can only be added through addEntry, and they stay in the order they were added until
     * sortEntries is called.
     */
    public static class IconPackCategory {
        public final String title;

        private final List<IconPackEntry> entries;

        private IconPackCategory(String title) {
            this.title = title;
            this.entries = new ArrayList<>();
        }

        static void addEntry(IconPackCategory cat, IconPackEntry entry) {
            cat.appendEntry(entry);
        }

        private void appendEntry(IconPackEntry entry) {
            entries.add(entry);
        }

        public IconPackEntry getEntry(int index) {
            return entries.get(index);
        }

        public int size() {
            return entries.size();
        }

        public String getTitle() {
            return title;
        }

        /**
         * Sorts the category's own list in place, so later getEntry calls follow the new order.
         */
        public void sortEntries(Comparator<IconPackEntry> nameComparator) {
            Collections.sort(entries, nameComparator);
        }
    }
}
