package tv.velbedex.binding;

/**
 * Listens to a {@link ReadonlyValueEvent}.
 *
 * @param <T> the type of the value passed to the listener
 */
public interface ValueEventListener<T> {

	/**
	 * Called each time the event fires.
	 *
	 * @param value the value the event was fired with
	 */
	void onEvent(T value);

}
