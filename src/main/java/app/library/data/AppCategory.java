/*
 * Holds one stored category: a fixed row id plus a category id and name that getTitle, getName and
 * getCategoryName all return. Equality and hashing use the category id alone, so two objects with
 * different row ids but one category id count as the same category.
 */
package app.library.data;

public final class AppCategory {

    private final long rowId;

    private int categoryId;
    private String categoryName;

    public AppCategory() {
        // Defaults are row id 0, category id -1 and an empty name. The category insert query turns
        // row id 0 into NULL through nullif(?, 0).
        this(0, -1, "");
    }

    public AppCategory(long rowId, int categoryId, String categoryName) {
        super();
        this.rowId = rowId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    /**
     * The category id, which callers sort and compare by.
     */
    public final int getId() {
        return categoryId;
    }

    public final String getTitle() {
        return categoryName;
    }

    public final String getName() {
        return categoryName;
    }

    public final long getRowId() {
        return rowId;
    }

    // Categories are equal when their category ids match.
    @Override
    public boolean equals(Object other) {
        return other instanceof AppCategory && this.categoryId == ((AppCategory) other).categoryId;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the category id is the hash, so equal categories always hash alike.
        return categoryId;
    }

    @Override
    public String toString() {
        return "AppCategory: categoryId = " + categoryId + " - categoryName = " + categoryName;
    }
}
