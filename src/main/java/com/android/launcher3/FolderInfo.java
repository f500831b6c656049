/*
 * A folder's item list; the list itself can change even though the reference to it is final.
 */
package com.android.launcher3;

import java.util.ArrayList;

/**
 * A folder and the items it holds, in rank order.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ItemInfo> contents = new ArrayList<>();
}
