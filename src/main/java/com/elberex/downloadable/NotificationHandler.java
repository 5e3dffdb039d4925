package com.elberex.downloadable;

import androidx.core.app.NotificationCompat;

/**
 * Fills in the download notifications for one {@link Downloadable} class: when the download
 * starts, when it is done and when it fails.
 */
public interface NotificationHandler {

    Class<? extends Downloadable> getDownloadableClass();

    void createNotification(NotificationCompat.Builder builder, Downloadable downloadable);

    void onDownloaded(NotificationCompat.Builder builder, Downloadable downloadable);

    void onDownloadError(NotificationCompat.Builder builder, Downloadable downloadable);
}
