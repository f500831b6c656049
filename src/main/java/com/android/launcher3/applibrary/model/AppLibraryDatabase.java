package com.android.launcher3.applibrary.model;

import app.library.data.AppCategoryDao;
import app.library.data.LibraryAppDao;

import o1.w_2;

/**
 * Exposes one DAO for each of the two tables, categories and libraryApps.
 */
public abstract class AppLibraryDatabase extends w_2 {
    public abstract AppCategoryDao getCategoryDao();
    public abstract LibraryAppDao getLibraryAppDao();
}
