/*
 * Turns Firebase Cloud Messaging callbacks into app state and system notifications. A refreshed
 * token is stored in the private "pelvitra_mobile" preferences. Each incoming message becomes one
 * notification whose tap opens MainActivity with the action_url extra and action
 * "PELVITRA_NOTIFICATION".
 */
package me.pelvitra.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PelviTraFirebaseService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Overwrites any earlier token under "last_fcm_token"; apply() writes asynchronously, so
        // only the newest token is kept.
        getSharedPreferences("pelvitra_mobile", MODE_PRIVATE)
                .edit()
                .putString("last_fcm_token", token)
                .apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        MainActivity.createNotificationChannel(this);
        String title = "PelviTra";
        String body = "New update";
        // Missing notification fields keep the defaults "PelviTra" and "New update"; data-only
        // messages use both.
        if (message.getNotification() != null) {
            if (message.getNotification().getTitle() != null) title = message.getNotification().getTitle();
            if (message.getNotification().getBody() != null) body = message.getNotification().getBody();
        }
        Map<String, String> data = message.getData();
        // Messages without an action_url in their data open "/notifications".
        String actionUrl = data.containsKey("action_url") ? data.get("action_url") : "/notifications";
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("PELVITRA_NOTIFICATION");
        intent.putExtra("action_url", actionUrl);
        // With both flags, an existing MainActivity at the top receives the intent through
        // onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Java's remainder keeps the sign, so the id falls in 1000..900999; for example, hash
        // -1900001 gives -100001, then 100001, then 101001. The same URL always maps to the same
        // id, so a later message replaces the earlier notification.
        int id = Math.abs((actionUrl != null ? actionUrl : body).hashCode() % 900000) + 1000;
        // The id as request code gives each notification its own action_url.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On API 26 and later the notification is posted to channel "pelvitra_updates", which
        // must already exist for it to be shown.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "pelvitra_updates")
                : new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.ic_stat_pelvitra)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setShowWhen(true);
        builder.setColor(0xFF1D4ED8);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Without a NotificationManager the message is dropped silently.
        if (manager != null) manager.notify(id, builder.build());
    }
}
