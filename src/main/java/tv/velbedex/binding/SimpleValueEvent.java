package tv.velbedex.binding;

import com.google.common.base.Preconditions;

/**
 * Simple default implementation of the {@link ValueEvent} interface.
 *
 * @param <T> the type of the parameter that is passed to the listeners
 */
public final class SimpleValueEvent<T>
		extends ListenerContainer<T, ValueEventListener<T>>
		implements ValueEvent<T> {

	public static <T> SimpleValueEvent<T> create() {
		return new SimpleValueEvent<T>();
	}

	private SimpleValueEvent() {
		super(new ValueEventNotificationSender<T>());
	}

	/**
	 * Triggers the event that will notify all attached change listeners.
	 *
	 * SimpleValueEvent.fire must not be called from inside an event handler
	 * belonging to the same instance.
	 *
	 * @param value the value that the listeners will be notified of, must not be null
	 */
	@Override
	public void fire(final T value) {
		// Null is rejected before any listener runs. Firing again from a synchronous listener of
		// this instance fails the state check.
		fireNotification(Preconditions.checkNotNull(value));
	}

}
