package tv.velbedex.binding;

/**
 * Calls one kind of listener with a value.
 *
 * @param <T> the type of the value
 * @param <L> the type of the listener
 */
public interface NotificationSender<T,L> {

	/**
	 * Notifies 'listener' of 'value'.
	 *
	 * @param listener the listener to call
	 * @param value the value that the listener will be notified of
	 */
	void sendNotification(L listener, T value);

}
