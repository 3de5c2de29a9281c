/*
 * Posts one notification through the system NotificationManager when run, using the service only
 * to look up that manager.
 */
package app.foreground;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Captures a notification and its id so NotificationManager.notify can run later on another thread.
 */
public final class NotifyRunnable
implements Runnable
{

	public final SystemForegroundService service;
    public final int notificationId;
    public final Notification notification;

    public NotifyRunnable(SystemForegroundService systemForegroundService, int id, Notification notification)
    {
        service = systemForegroundService;
        notificationId = id;
        this.notification = notification;
    }

    /**
     * Posting with an id that is already shown replaces that notification instead of adding a
     * second one.
     */
    @Override
    public final void run()
    {
    	((android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }
}
