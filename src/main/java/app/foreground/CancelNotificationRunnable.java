/*
 * Holds a foreground service and a notification id so the notification can be cancelled later from
 * whichever thread runs it.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Deferred cancel through NotificationManager.cancel for one notification id.
 */
public final class CancelNotificationRunnable
	implements Runnable
{

	public final SystemForegroundService service;
	public final int notificationId;

	public CancelNotificationRunnable(final SystemForegroundService service, final int notificationId)
	{
		this.service = service;
		this.notificationId = notificationId;
	}

	/**
	 * Cancelling an id that is not showing has no effect.
	 */
	@Override
	public final void run()
	{
		((android.app.NotificationManager) this.service.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(this.notificationId);
	}
}
