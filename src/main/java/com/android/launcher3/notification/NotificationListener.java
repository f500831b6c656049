package com.android.launcher3.notification;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: the user turns it on in the system's settings for the
 * notification badges.
 */
public class NotificationListener extends NotificationListenerService {
}
