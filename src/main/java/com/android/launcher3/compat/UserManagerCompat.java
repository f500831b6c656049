/*
 * Wraps the platform UserManager fetched from the context and returns its list of profiles as it
 * is.
 */
package com.android.launcher3.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

public class UserManagerCompat {
    private final UserManager userManager;

    private UserManagerCompat(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /**
     * Makes a new wrapper on every call; there is no cached instance.
     */
    public static UserManagerCompat getInstance(Context context) {
        return new UserManagerCompat(context);
    }

    public List<UserHandle> getUserProfiles() {
        return userManager.getUserProfiles();
    }
}
