/*
 * Builds, posts and cancels notifications, creating notification channels and groups on platform
 * versions that have them. showNotification drives the usual path. On Android O and later it
 * creates the group when a group ID is given, then a high-importance channel through
 * createDefaultChannel, builds the notification with buildNotification under that channel ID and
 * posts it under id. On older versions it builds with the raw channel ID and posts. Every method
 * except buildNotification gets its context from BaseApplication rather than from the caller.
 */
package org.hg.library.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.hg.library.base.BaseApplication;

/**
 * 参考 NotificationCompat.Builder
 */
public class NotificationUtils {

    public static Notification buildNotification(Context context,
                                                 String channelId,
                                                 int smallIconResId,
                                                 @Nullable String title,
                                                 @Nullable String text,
                                                 int priority,
                                                 @Nullable PendingIntent pendingIntent) {
        // Auto-cancel removes the notification when the user taps it. priority matters only where
        // channels do not exist; on O and later the channel's importance decides.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResId)
                .setContentTitle((CharSequence) title)
                .setContentText((CharSequence) text)
                .setAutoCancel(true)
                .setPriority(priority);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        return builder.build();
    }

    /**
     * Fixes the channel settings: high importance, no Do Not Disturb bypass, public on the lock
     * screen, light color 0 with lights enabled, badge shown, a null vibration pattern, and the
     * system default notification sound with default audio attributes.
     */
    public static NotificationChannel createDefaultChannel(String groupId,
                                                           String channelId,
                                                           String channelName,
                                                           String description) {
        return createChannel(groupId, channelId, channelName, description,
                NotificationManager.IMPORTANCE_HIGH, false, Notification.VISIBILITY_PUBLIC,
                0, true, null, true, Settings.System.DEFAULT_NOTIFICATION_URI,
                Notification.AUDIO_ATTRIBUTES_DEFAULT);
    }

    /**
     * Needs Android O or later, because NotificationChannel exists only from that version on.
     * Callers outside showNotification must check the version themselves.
     */
    public static NotificationChannel createChannel(@Nullable String groupId,
                                                    String channelId,
                                                    String channelName,
                                                    String description,
                                                    int importance,
                                                    boolean canByPassDnd,
                                                    int lockScreenVisibility,
                                                    int lightColor,
                                                    boolean showBadge,
                                                    long vibrationPattern[],
                                                    boolean canEnableLights,
                                                    Uri sound,
                                                    AudioAttributes audioAttributes) {

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        // Indicates whether notifications posted to this channel can bypass the Do Not Disturb.
        notificationChannel.setBypassDnd(canByPassDnd);
        // Sets the lockscreen visibility of notifications posted to this channel.
        notificationChannel.setLockscreenVisibility(lockScreenVisibility);

        // A null or empty description leaves the channel description unset.
        if (!TextUtils.isEmpty(description)) {
            notificationChannel.setDescription(description);
        }

        // Sets the notification light color for notifications posted to this channel, if the device supports this feature.
        notificationChannel.setLightColor(lightColor);
        // Sets the user visible name of this channel.
        notificationChannel.setName(channelName);
        notificationChannel.setShowBadge(showBadge);
        // Sets the vibration pattern for notifications posted to this channel.
        notificationChannel.setVibrationPattern(vibrationPattern);
        notificationChannel.enableLights(canEnableLights);

        // A null or empty groupId leaves the channel outside any group, as happens with
        // showSimpleNotification.
        if (!TextUtils.isEmpty(groupId)) {
            notificationChannel.setGroup(groupId);
        }

        notificationChannel.setSound(sound, audioAttributes);
        // If a channel with this ID already exists, the system keeps its existing importance,
        // sound and similar settings. Changing these arguments later therefore does not alter a
        // channel that was already created.
        getNotificationManager().createNotificationChannel(notificationChannel);
        return notificationChannel;
    }


    public static NotificationChannelGroup createChannelGroup(String groupId, CharSequence groupName) {
        NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
        getNotificationManager().createNotificationChannelGroup(group);
        return group;
    }

    /**
     * Looked up through BaseApplication's context on each call; the result is not cached.
     */
    protected static NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancelNotification(int id) {
        // Removes the notification previously posted with the same id through showNotification.
        NotificationManager notificationManager = (NotificationManager) getContext().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(id);
    }

    public static void showSimpleNotification(String channelId,
                                              String channelName,
                                              String description,
                                              int id,
                                              int smallIconId,
                                              @Nullable String title,
                                              String text,
                                              int priority,
                                              @Nullable PendingIntent pendingIntent) {

        // Passing null for the group ID and name makes showNotification skip the group and create
        // an ungrouped channel.
        showNotification(null, null, channelId, channelName, description, id,
                smallIconId, title, text, priority, pendingIntent);
    }


    public static void showNotification(@Nullable String groupId,
                                        @Nullable String groupName,
                                        String channelId,
                                        String channelName,
                                        String description,
                                        int id,
                                        int smallIconId,
                                        @Nullable String title,
                                        String text,
                                        int priority,
                                        @Nullable PendingIntent pendingIntent) {

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The group is created before the channel, so the channel's setGroup refers to a group
            // that already exists.
            if (!TextUtils.isEmpty(groupId)) {
                createChannelGroup(groupId, groupName);
            }

            NotificationChannel notificationChannel = createDefaultChannel(groupId, channelId, channelName, description);

            // getId returns the channelId given above, so both branches post under the same ID.
            notification = buildNotification(getContext(), notificationChannel.getId(), smallIconId,
                    title, text, priority, pendingIntent);
        } else {

            notification = buildNotification(getContext(), channelId, smallIconId, title, text, priority, pendingIntent);
        }
        NotificationManager notificationManager = (NotificationManager) getContext().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // notify replaces any showing notification that has the same id.
        notificationManager.notify(id, notification);
    }

    private static Context getContext() {
        return BaseApplication.getApplication().getApplicationContext();
    }


}
