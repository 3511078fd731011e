/*
 * Delivers an event to an EventListener, ignoring the Void value.
 */
package tv.velbedex.binding;

public class EventNotificationSender implements NotificationSender<Void, EventListener> {

	@Override
	public void sendNotification(final EventListener listener, final Void value) {
		listener.onEvent();
	}

}
