/*
 * Declares a Room database that exposes two data access objects, one for categories and one for
 * library apps.
 */
package com.android.launcher3.applibrary.model;

import app.library.data.AppCategoryDao;
import app.library.data.LibraryAppDao;

import androidx.room.RoomDatabase;

public abstract class AppLibraryDatabase extends RoomDatabase {
    public abstract AppCategoryDao getCategoryDao();
    public abstract LibraryAppDao getLibraryAppDao();
}
