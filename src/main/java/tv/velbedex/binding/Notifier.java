/*
 * Binds a listener to an optional executor and to the sender that knows how to call it.
 */
package tv.velbedex.binding;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public final class Notifier<T,L> {

	public static <T,L> Notifier<T,L> create(final L listener, @Nullable final Executor executor, final NotificationSender<T,L> sender) {
		return new Notifier<T, L>(listener, executor, sender);
	}

	final L listener;
	final Executor executor;
	final NotificationSender<T,L> sender;

	private Notifier(final L listener, @Nullable final Executor executor, final NotificationSender<T,L> sender) {
		this.listener = listener;
		this.executor = executor;
		this.sender = sender;
	}

	public void sendNotification(final T value) {
		sendNotification(listener, executor, sender, value);
	}

	/**
	 * With no executor, the listener runs on the caller's thread before this returns. Otherwise
	 * the call is queued, so it may run later and outside any lock the caller holds.
	 */
	public static <T,L> void sendNotification(final L listener, @Nullable final Executor executor, final NotificationSender<T,L> sender, final T value) {
		if (executor == null) {
			sender.sendNotification(listener, value);
		}
		else {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					sender.sendNotification(listener, value);
				}

			});
		}
	}

}
