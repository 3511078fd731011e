package tv.velbedex.binding;

/**
 * Listens to a {@link ReadonlyEvent}.
 */
public interface EventListener {

	/**
	 * Called each time the event fires.
	 */
	void onEvent();

}
