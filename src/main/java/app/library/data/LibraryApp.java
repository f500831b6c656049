/*
 * Holds one stored library app: a fixed app id, a category id that setCategoryId can change, a
 * package name, and an install time that may be null.
 */
package app.library.data;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryApp {

    private final long appId;

    private int categoryId;

    private String packageName;

    private Long timeInstall;

    public LibraryApp() {
        // Defaults are app id 0, category -1, an empty package name and no install time. The app
        // insert query stores app id 0 as NULL through nullif(?, 0).
        this(0, -1, "",null);
    }

    public LibraryApp(long appId, int categoryId, String packageName, Long timeInstall) {
        this.appId = appId;
        this.categoryId = categoryId;
        this.packageName = packageName;
        this.timeInstall = timeInstall;
    }

    public final long getAppId() {
        return appId;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final Long getTimeInstall(){
        return timeInstall;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    // Apps are equal when their package names match.
    @Override
    public boolean equals(Object other) {
        // Compares package names through Intrinsics.areEqual. App id, category and install time are ignored.
        return other instanceof LibraryApp && Intrinsics.areEqual(packageName, ((LibraryApp) other).packageName);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same package name gives the same hash. A null name hashes to 0, just
        // as Intrinsics.areEqual treats two nulls as equal.
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryApp: categoryId = " + categoryId + " - packageName = " + packageName+" - timeInstall = "+timeInstall;
    }

}
