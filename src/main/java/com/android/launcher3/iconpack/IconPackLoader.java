/*
 * getIconPacks asks the package manager which activities answer the theme intents. loadIconPack
 * then opens one pack's appfilter through getParser and collects its component entries, plus the
 * back, mask, upon and scale settings that apply to the whole pack, into an IconPackProvider.
 * Nothing is cached, so each call queries or parses again. Every failure to find or read a pack
 * turns into null instead of an exception.
 */
package com.android.launcher3.iconpack;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the installed icon packs and reads one pack's appfilter into an IconPackProvider.
 */
public class IconPackLoader {
    /**
     * The intents icon packs answer; the theme page asks the same four.
     */
    private static final Intent[] THEME_INTENTS = {
            new Intent("com.novalauncher.THEME"),
            new Intent("org.adw.launcher.icons.ACTION_PICK_ICON"),
            new Intent("com.dlto.atom.launcher.THEME"),
            new Intent("android.intent.action.MAIN").addCategory("com.anddoes.launcher.THEME")};

    /**
     * What a pack's appfilter says of one component: its drawable, and for a calendar the prefix
     * of its dated drawables (prefix1 .. prefix31).
     */
    public static class IconPackInfo {
        /**
         * Both fields stay null until an entry of that kind is read. An item entry and a calendar
         * entry for the same component fill the same object.
         */
        public String prefix;
        public String defaultName;
    }

    /**
     * Installed icon packs, package name to label, in the order found.
     */
    public static Map<String, CharSequence> getIconPacks(Context context) {
        PackageManager pm = context.getPackageManager();
        // The LinkedHashMap keeps the order in which packs were first found. A pack that answers
        // several intents is put again, which keeps its place and only refreshes its label.
        Map<String, CharSequence> packs = new LinkedHashMap<>();
        for (Intent intent : THEME_INTENTS) {
            for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
                packs.put(ri.activityInfo.packageName, ri.loadLabel(pm));
            }
        }
        return packs;
    }

    /**
     * The pack's XML file name (appfilter, drawable) from its res/xml, else from its assets; null
     * when the pack has neither or is not installed.
     */
    public static XmlPullParser getParser(Context context, String packageName, String name) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the pack has no XML resource of that name, which sends
            // the lookup on to the file name plus .xml in the pack's assets.
            int id = res.getIdentifier(name, "xml", packageName);
            if (id != 0) {
                return res.getXml(id);
            }
            InputStream in = res.getAssets().open(name + ".xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            return parser;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The pack's icons as its appfilter lists them, or null when it has none that can be read.
     */
    public static IconPackProvider loadIconPack(Context context, String packageName) {
        XmlPullParser parser = getParser(context, packageName, "appfilter");
        if (parser == null) {
            return null;
        }
        Map<String, IconPackInfo> infos = new ArrayMap<>();
        List<String> iconNames = new ArrayList<>();
        String back = null, mask = null, upon = null;
        float scale = 1;
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags matter; text, end tags and all other events are skipped.
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // For iconback, iconmask and iconupon, the img1 attribute is kept, and a later tag
                // of the same kind replaces an earlier one.
                if ("iconback".equals(tag)) {
                    back = parser.getAttributeValue(null, "img1");
                } else if ("iconmask".equals(tag)) {
                    mask = parser.getAttributeValue(null, "img1");
                } else if ("iconupon".equals(tag)) {
                    upon = parser.getAttributeValue(null, "img1");
                } else if ("scale".equals(tag)) {
                    // A scale tag without a readable factor throws, and the catch below then drops
                    // the whole pack.
                    scale = Float.parseFloat(parser.getAttributeValue(null, "factor"));
                } else if ("item".equals(tag) || "calendar".equals(tag)) {
                    String component = parser.getAttributeValue(null, "component");
                    // An entry without a component attribute can't be matched to any app, so it is
                    // skipped.
                    if (component == null) {
                        continue;
                    }
                    IconPackInfo info = infos.get(component);
                    if (info == null) {
                        info = new IconPackInfo();
                        infos.put(component, info);
                    }
                    if ("item".equals(tag)) {
                        info.defaultName = parser.getAttributeValue(null, "drawable");
                        // Every item's drawable name is also added to iconNames in file order,
                        // repeats included.
                        iconNames.add(info.defaultName);
                    } else {
                        info.prefix = parser.getAttributeValue(null, "prefix");
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error throws away what was read so far, and the pack counts as unreadable.
            return null;
        }
        return new IconPackProvider(infos, context, packageName, back, mask, upon, scale, iconNames);
    }
}
