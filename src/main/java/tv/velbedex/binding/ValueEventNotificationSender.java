/*
 * Delivers a fired value to a ValueEventListener through its onEvent method.
 */
package tv.velbedex.binding;

public class ValueEventNotificationSender<T> implements NotificationSender<T, ValueEventListener<T>> {

	@Override
	public void sendNotification(final ValueEventListener<T> listener, final T value) {
		listener.onEvent(value);
	}

}
