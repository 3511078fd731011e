package tv.velbedex.binding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.common.base.Preconditions;

/* default */ abstract class ListenerContainer<T,L> {

	private static final Logger logger = LoggerFactory.getLogger(ListenerContainer.class);


	/**
	 * Read once when the class loads; changing the system property later has no effect.
	 */
	private static final boolean CHECK_UNSUBSCRIBE = Boolean.valueOf(System.getProperty(BindingUtil.CHECK_UNSUBSCRIBE_KEY, "false"));

	private class Handle implements ListenerHandle {

		private final Notifier<T,L> notifier;

		public Handle(final Notifier<T, L> notifier) {
			this.notifier = notifier;
		}

		@Override
		public void unsubscribe() {
			ListenerContainer.this.unsubscribe(notifier);
		}

	}

	// for debugging subscription leaks

	private class DebugHandle extends Handle {

		/**
		 * Created at subscription, so its stack trace records where the subscription was made.
		 */
		private final IllegalStateException exc = new IllegalStateException("Listener was not unsubscribed. It was subscribed at: ");

		public DebugHandle(final Notifier<T, L> notifier) {
			super(notifier);
		}

		@Override
		protected void finalize() throws Throwable {
			try {
				if (listeners.contains(super.notifier)) {
					// Thrown on a new thread because exceptions thrown from finalize are ignored.
					new Thread() {
						@Override
						public void run() {
							throw new RuntimeException(exc);
						}
					}.start();
				}
			}
			finally {
				super.finalize();
			}
		}

	}

	private final NotificationSender<T,L> notificationSender;
	/**
	 * Keeps subscription order for notification. Each subscribe adds a new Notifier, so a listener
	 * subscribed twice is notified twice.
	 */
	private final LinkedHashSet<Notifier<T,L>> listeners = new LinkedHashSet<Notifier<T,L>>();

	private boolean notificationInProgress;

	/* default */ ListenerContainer(final NotificationSender<T,L> notificationSender) {
		this.notificationSender = notificationSender;
	}

	public final ListenerHandle subscribe(final L listener) {
		return subscribe(listener, null);
	}

	public ListenerHandle subscribe(final L listener, @Nullable final Executor executor) {
		final Notifier<T,L> notifier = Notifier.create(Preconditions.checkNotNull(listener), executor, notificationSender);
		synchronized (listeners) {
			listeners.add(notifier);
		}
		return CHECK_UNSUBSCRIBE ? new DebugHandle(notifier) : new Handle(notifier);
	}

	private void unsubscribe(final Notifier<T,L> notifier) {
		synchronized(listeners) {
			// Unsubscribing the same handle twice fails this check.
			Preconditions.checkArgument(listeners.contains(notifier), "listener %s is not subscribed to %s", notifier.listener, this);
			listeners.remove(notifier);
		}
	}

	/**
	 * Call this method to notify all subscribed listeners of a value change.
	 * Must not be called while a notification of the same container is in progress.
	 *
	 * @param value the value that the listeners will be notified of
	 */
	protected final void fireNotification(final T value) {
		// Listeners without an executor run on this thread while the lock is held, so other
		// threads' subscribe and unsubscribe wait.
		synchronized (listeners) {
			// The lock blocks other threads, so this only catches re-entry on the same thread.
			Preconditions.checkState(!notificationInProgress, "You can't generate a notification inside a notification");
			notificationInProgress = true;
			try {
				// A copy, so a listener may subscribe or unsubscribe while it is notified; the change
				// applies from the next notification.
				for ( Notifier<T,L> notifier : new ArrayList<Notifier<T,L>>(listeners) ) {
					notifier.sendNotification(value);
				}
			}
			finally {
				notificationInProgress = false;
			}
		}
	}

}
