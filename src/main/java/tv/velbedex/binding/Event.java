package tv.velbedex.binding;

/**
 * An event without a value that can be fired.
 */
public interface Event extends ReadonlyEvent {

	/**
	 * Notifies all subscribed listeners.
	 */
	void fire();

}
