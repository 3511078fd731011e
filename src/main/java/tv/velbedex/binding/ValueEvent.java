package tv.velbedex.binding;

/**
 * An event with a value that can be fired.
 *
 * @param <T> the type of the value passed to the listeners
 */
public interface ValueEvent<T> extends ReadonlyValueEvent<T> {

	/**
	 * Notifies all subscribed listeners of 'value'.
	 *
	 * @param value the value that the listeners will be notified of
	 */
	void fire(T value);

}
