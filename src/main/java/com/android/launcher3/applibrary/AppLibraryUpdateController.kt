/*
 * Keeps an in-memory map of the launcher's apps keyed by component and syncs it with a database of
 * categories and per-app category rows, then turns stored rows back into displayable app lists.
 * setAppLibrary drives the write path: it fills the map through putApps, writes category rows
 * through updateCategory, then classifies and inserts each app through updateAppLibraries. The
 * read paths (getAllData, getAllData4Settings, getAppLibraryFromComponents) resolve stored rows
 * against the map, so they yield empty lists or null until the map has been filled.
 * AppLibraryCategories holds the fixed category ids and names that both paths compare against.
 */
package com.android.launcher3.applibrary

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.font.LauncherUtils
import app.library.data.AppCategory
import app.library.data.AppLibraryDatabaseBuilder
import app.library.data.LibraryApp
import app.library.data.LibraryAppDto
import app.library.data.LibraryAppRepository
import app.library.data.LibraryAppRepositoryImpl
import com.android.launcher3.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import component.ComponentKey
import component.ComponentLookup

class AppLibraryUpdateController(val context: Context) {

    val packageManager: PackageManager = context.packageManager
    private val database: LibraryAppRepository = LibraryAppRepositoryImpl(AppLibraryDatabaseBuilder.INSTANCE.getInstance(context))

    /**
     * Cache of resolvable apps; putApps adds to it, setAppLibrary clears it on refresh, removeApps
     * deletes from it, and every lookup method reads it.
     */
    private val apps = HashMap<ComponentKey, AppInfo>()
    private var categories = ArrayList<AppCategory>()

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var sInstance: AppLibraryUpdateController? = null

        // The first call creates the instance with the Context it is given; later calls return
        // that instance and ignore their own Context.
        fun getInstance(context: Context): AppLibraryUpdateController {
            if (sInstance == null) {
                sInstance = AppLibraryUpdateController(context)
            }
            return sInstance!!
        }
    }

    /**
     * Called with the string stored in LibraryApp.packageName, which updateAppLibraries writes in
     * "package/class" form.
     */
    private fun createComponent(packageName: String): ComponentLookup<AppInfo> {
        return ComponentLookup(ComponentKey(context, packageName))
    }

    /**
     * A duplicate component key overwrites the earlier entry, so the last AppInfo in the list
     * wins.
     */
    fun putApps(infos: List<AppInfo>) {
        infos.forEach {
            apps[it.toComponentKey()] = it
        }
    }

    /**
     * Keeps the order of the stored rows and silently drops rows whose component is not in the
     * map, so a category can resolve to an empty list.
     */
    fun resolveApps(libraryApps: List<LibraryApp>): List<AppInfo> {
        val matchApps = mutableListOf<AppInfo>()
        for (app in libraryApps) {
            val appInfo = findApp(createComponent(app.packageName))
            appInfo?.let { matchApps.add(appInfo) }
        }
        return matchApps
    }

    /**
     * Unlike the delete method, this does not switch to Dispatchers.IO, so the query runs on the
     * caller's dispatcher; any exception becomes a null result.
     */
    suspend fun getAppLibraryByPackageName(packageName: String): LibraryApp? = coroutineScope {
        try {
            Log.d(AppLibraryCategories.getTag(), "getAppLibraryByPackageName: $packageName")
            database.getAppByPackageName(packageName)
        } catch (e: Exception) {
            e.printStackTrace()
            return@coroutineScope null
        }
    }

    suspend fun deleteAppLibraryByPackageName(packageName: String) = coroutineScope {
        withContext(Dispatchers.IO) {
            try {
                Log.d(AppLibraryCategories.getTag(), "deleteAppLibrary $packageName")
                database.deleteAppByPackageName(packageName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null only when the map is empty; otherwise it returns a Suggestions entry, because
     * index 0 of the special list is Suggestions. Lookups that miss are skipped, and scanning
     * stops after four matches: with six lookups where the second misses, the result holds the
     * apps from lookups 1, 3, 4 and 5.
     */
    fun getAppLibraryFromComponents(componentLookups: List<ComponentLookup<AppInfo>>): LibraryAppDto? {
        if (apps.isEmpty()) return null
        val recommendApps = mutableListOf<AppInfo>()
        for (componentLookup in componentLookups) {
            val appInfo = componentLookup.lookup(apps)
            appInfo?.let { recommendApps.add(it) }
            if (recommendApps.size == 4) break
        }
        return LibraryAppDto(
                AppLibraryCategories.getSpecialCategories()[0],
                recommendApps)
    }

    fun findApp(componentLookup: ComponentLookup<AppInfo>): AppInfo? {
        if (apps.isEmpty()) return null
        return componentLookup.lookup(apps)
    }

    /**
     * Builds the list of categories to insert and returns it, not the full set stored. On API 26
     * and later it reads system category titles for indices 0 to 29 and stops at the first index
     * with no title, so system ids are contiguous from 0; below API 26 the loop breaks at once.
     * Membership tests against stored rows use AppCategory equality.
     */
    suspend fun updateCategory() = coroutineScope {
        Log.d(AppLibraryCategories.getTag(), "insertCategoryFromSystem")
        val categories = ArrayList<AppCategory>()
        val categoriesFromDatabase: List<AppCategory> = withContext(Dispatchers.IO) { database.getAllCategories() }
        // add categories from system
        for (categoryIndex in 0 until 30) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ApplicationInfo.getCategoryTitle(context, categoryIndex) != null) {
                val categoryName = ApplicationInfo.getCategoryTitle(context, categoryIndex) as String
                categories.add(AppCategory(categoryId = categoryIndex, name = categoryName))
            } else break
        }
        // if there is no category from system, add default categories
        // which not in categoriesFromDatabase
        if (categories.size == 0) {
            val defaultCategories = AppLibraryCategories.getDefaultCategories()
            defaultCategories.forEach {
                if (it !in categoriesFromDatabase) {
                    categories.add(it)
                }
            }
        }
        AppLibraryCategories.getSpecialCategories().forEach {
            if (it !in categoriesFromDatabase) {
                categories.add(it)
            }
        }
        categories.forEach {
            // Each insert runs in its own child coroutine and catches its own exception, so one
            // failed insert does not cancel the others; coroutineScope returns only after all of
            // them finish.
            launch(Dispatchers.IO) {
                Log.d(AppLibraryCategories.getTag(), "insertCategoryFromSystem: $it")
                try {
                    database.insertCategory(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        categories
    }

    /**
     * Runs one IO task per app, and each task catches its own errors, so an uninstalled package
     * that makes getApplicationInfo throw skips only that app. A stored row equal to the new one
     * keeps its stored categoryId. Otherwise, on API 26 and later, a system app whose category is
     * -1 (CATEGORY_UNDEFINED) goes to System (99), while any other app takes its manifest
     * category. Since -1 is also the Utilities id, a non-system app with no category lands in
     * Utilities.
     */
    suspend fun updateAppLibraries(infos: List<AppInfo>) = coroutineScope {
        infos.map {
            async(Dispatchers.IO) {
                try {
                    val packageName = it.componentName.packageName
                    val className = it.componentName.className
                    val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    val appLibrary = LibraryApp(
                            packageName = "${packageName}/${className}",
                            timeInstall = packageInfo.firstInstallTime)
                    val currentAppLibrary = withContext(Dispatchers.IO) { database.getAppByPackageName("${packageName}/${className}") }
                    when {
                        //check if app is in database
                        currentAppLibrary == appLibrary -> appLibrary.categoryId = currentAppLibrary.categoryId
                        //check OS version
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                            //check app is system or not
                            appLibrary.categoryId = when {
                                //check if app is system app
                                LauncherUtils.isSystemApp(context, packageName) && applicationInfo.category == -1 -> AppLibraryCategories.getSystemId()
                                else -> applicationInfo.category
                            }
                        }
                        //In android version before 26 check app is system or not
                        else -> if (LauncherUtils.isSystemApp(context, packageName)) {
                            // Before API 26 only system apps get a category here; other apps keep
                            // the categoryId that the LibraryApp factory at the bottom sets.
                            appLibrary.categoryId = AppLibraryCategories.getSystemId()
                        }
                    }
                    Log.d(AppLibraryCategories.getTag(), "insertAppLibrary: $appLibrary")
                    database.insertApp(appLibrary)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.awaitAll()
    }

    /**
     * Writes a caller-supplied row back through insertApp; errors are printed, not thrown.
     */
    suspend fun updateAppLibrary(appLibrary: LibraryApp) = coroutineScope {
        try {
            Log.d(AppLibraryCategories.getTag(), "updateAppLibrary: $appLibrary")
            database.insertApp(appLibrary)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
        Clears the cached apps when refreshing, then adds the new apps
        and updates categories and library entries
     */
    suspend fun setAppLibrary(infos: List<AppInfo>, isRefresh: Boolean) = coroutineScope {
        // Without a refresh the new apps merge into the existing map. updateCategory finishes its
        // inserts before updateAppLibraries starts, so category rows are written before app rows.
        if (isRefresh) apps.clear()
        putApps(infos)
        updateCategory()
        updateAppLibraries(infos)
    }

    suspend fun removeApps(infos: List<AppInfo>) = coroutineScope {
        infos.forEach {
            apps.remove(it.toComponentKey())
            // Passes the package name plus a slash, the prefix of the "package/class" keys that
            // updateAppLibraries writes; how that string is matched is up to
            // deleteAppByPackageName. Deletes run one after another, since each call is awaited.
            deleteAppLibraryByPackageName(it.componentName.packageName + "/")
        }
    }

    /**
     * Queries each stored category in parallel; awaitAll keeps the database's category order, and
     * a category whose query throws becomes null and is filtered out, so the rest still return.
     */
    suspend fun getAllData(): List<LibraryAppDto> = coroutineScope {
        val appCategories = withContext(Dispatchers.IO) { database.getAllCategories() }
        appCategories.map {
            async(Dispatchers.IO) {
                try {
                    // Recently Added lists the newest stored apps (at most 8) rather than a single category's rows.
                    val apps = if (it.categoryId == AppLibraryCategories.getRecentlyAddedId()) database.getRecentApps() else database.getAppsByCategoryId(it.categoryId)
                    LibraryAppDto(
                            category = it,
                            apps = resolveApps(apps))
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * Same as getAllData, except that Recently Added and Suggestions are left out and every
     * category is read by its id.
     */
    suspend fun getAllData4Settings(): List<LibraryAppDto> = coroutineScope {
        val appCategories = withContext(Dispatchers.IO) { database.getAllCategories() }
        appCategories.map {
            async(Dispatchers.IO) {
                try {
                    if (it.categoryId == AppLibraryCategories.getRecentlyAddedId() || it.categoryId == AppLibraryCategories.getSuggestionsId()) {
                        null
                    } else {
                        LibraryAppDto(
                                category = it,
                                apps = resolveApps(database.getAppsByCategoryId(it.categoryId)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * Ids 0 to 7 equal the platform ApplicationInfo category constants, so a manifest category
     * maps straight onto a default category. The negative ids and the ids from 99 up lie outside
     * the values the system loop in updateCategory can produce.
     */
    object AppLibraryCategories {
        private const val TAG = "AppLibraryUpdate"
        private const val GAMES = 0
        private const val MUSIC_AND_AUDIO = 1
        private const val MOVIES_AND_VIDEO = 2
        private const val PHOTOS_AND_IMAGES = 3
        private const val SOCIAL_AND_COMMUNICATION = 4
        private const val NEWS_AND_MAGAZINES = 5
        private const val MAPS_AND_NAVIGATION = 6
        private const val PRODUCTIVITY = 7
        private const val UTILITIES = -1
        private const val RECENTLY_ADDED = -2
        private const val SUGGESTIONS = -3
        private const val SYSTEM = 99
        private const val SHOPPING_AND_FOOD = 100
        private const val HEALTH_AND_FITNESS = 101
        private const val FINANCE = 102

        /**
         * Order matters: getAppLibraryFromComponents takes element 0 as its Suggestions category.
         */
        private val specialCategories = listOf(
                AppCategory(categoryId = SUGGESTIONS, name = "Suggestions"),
                AppCategory(categoryId = RECENTLY_ADDED, name = "Recently Added"),
                AppCategory(categoryId = UTILITIES, name = "Utilities"),
                AppCategory(categoryId = SYSTEM, name = "System"),
                AppCategory(categoryId = SHOPPING_AND_FOOD, name = "Shopping & Food"),
                AppCategory(categoryId = HEALTH_AND_FITNESS, name = "Health & Fitness"),
                AppCategory(categoryId = FINANCE, name = "Finance")
        )

        private val defaultCategories = listOf(
                AppCategory(categoryId = GAMES, name = "Games"),
                AppCategory(categoryId = MUSIC_AND_AUDIO, name = "Music & Audio"),
                AppCategory(categoryId = MOVIES_AND_VIDEO, name = "Movies & Video"),
                AppCategory(categoryId = PHOTOS_AND_IMAGES, name = "Photos & Images"),
                AppCategory(categoryId = SOCIAL_AND_COMMUNICATION, name = "Social & Communication"),
                AppCategory(categoryId = NEWS_AND_MAGAZINES, name = "News & Magazines"),
                AppCategory(categoryId = MAPS_AND_NAVIGATION, name = "Maps & Navigation"),
                AppCategory(categoryId = PRODUCTIVITY, name = "Productivity"),
        )

        fun getSpecialCategories() = specialCategories

        fun getDefaultCategories() = defaultCategories

        fun getRecentlyAddedId() = RECENTLY_ADDED
        fun getSuggestionsId() = SUGGESTIONS

        fun getSystemId() = SYSTEM

        fun getTag() = TAG
    }
}

// The data classes are Java, whose constructors take no named arguments: these meet the calls above.
private fun AppCategory(categoryId: Int, name: String) = app.library.data.AppCategory(0, categoryId, name)
/**
 * updateAppLibraries overwrites categoryId in every branch except the pre-26 non-system one, so
 * there the value set here is what gets stored.
 */
private fun LibraryApp(packageName: String, timeInstall: Long) = app.library.data.LibraryApp(0, -1, packageName, timeInstall)
private fun LibraryAppDto(category: AppCategory, apps: List<AppInfo>) = app.library.data.LibraryAppDto(category, apps)
