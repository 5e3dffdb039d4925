package com.elberex.downloadable;

import android.content.Context;
import android.os.Binder;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * What {@link DownloadService} hands to the app when it binds: the app gives it its context, its
 * SSL context and one {@link NotificationHandler} per Downloadable class, and pauses it on
 * logout. Nothing in the app queues a download through the service (preloading goes through
 * {@link com.elberex.downloadable.download.FileDownloader}), so the binder only keeps that setup
 * and the paused state.
 */
public class DownloadServiceBinder extends Binder {

    private Context context;
    private SSLContext sslContext;
    private final List<NotificationHandler> notificationHandlers = new ArrayList<>();
    private boolean paused;

    public void init(Context context, SSLContext sslContext) {
        this.context = context;
        this.sslContext = sslContext;
    }

    public void addNotificationHandler(NotificationHandler handler) {
        notificationHandlers.add(handler);
    }

    public void pause() {
        paused = true;
    }
}
