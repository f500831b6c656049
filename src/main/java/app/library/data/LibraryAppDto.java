/*
 * Pairs one category with the apps shown under it. Two instances are equal when their categories
 * are equal, which AppCategory decides by category id, so the app lists never affect equality or
 * hashing.
 */
package app.library.data;

import com.android.launcher3.AppInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LibraryAppDto {
    private final AppCategory appCategory;
    private final List<AppInfo> apps;

    public LibraryAppDto(AppCategory appCategory, List<? extends AppInfo> apps) {
        super();
        this.appCategory = appCategory;
        // The caller's list is kept as given, not copied, so later changes to it show through
        // getApps.
        this.apps = (List<AppInfo>) apps;
    }

    public final AppCategory getAppCategory() {
        return this.appCategory;
    }

    public final List<AppInfo> getApps() {
        return this.apps;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LibraryAppDto && Intrinsics.areEqual(this.appCategory, ((LibraryAppDto) other).appCategory);
    }

    @Override
    public int hashCode() {
        return this.appCategory == null ? 0 : this.appCategory.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryAppDto(appCategory=" + this.appCategory + ", apps=" + this.apps + ")";
    }

}
