/*
 * Static wrappers around the Notification.Builder and NotificationChannel constructors that take a
 * channel id, so callers can reach these API 26 constructors through one class.
 */
package me.pelvitra.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

public final class NotificationApi26 {
    public static Notification.Builder notificationBuilder(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static NotificationChannel notificationChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static void m() {}
}
