package tv.velbedex.binding;

/**
 * Simple default implementation of the {@link Event} interface.
 *
 * @see SimpleValueEvent
 */
public final class SimpleEvent
		extends ListenerContainer<Void, EventListener>
		implements Event {

	public static SimpleEvent create() {
		return new SimpleEvent();
	}

	private SimpleEvent() {
		super(new EventNotificationSender());
	}

	/**
	 * Triggers the event that will notify all attached listeners.
	 *
	 * SimpleEvent.fire must not be called from inside an event handler
	 * belonging to the same instance.
	 */
	@Override
	public void fire() {
		fireNotification(null);
	}

}
