/*
 * Delivers a new property value to a ChangeListener through onChange.
 */
package tv.velbedex.binding;

public class PropertyNotificationSender<T> implements NotificationSender<T, ChangeListener<T>> {

	@Override
	public void sendNotification(final ChangeListener<T> listener, final T value) {
		listener.onChange(value);
	}

}
