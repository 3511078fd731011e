package tv.velbedex.binding;

/**
 * The handle of one subscription, returned by every subscribe.
 */
public interface ListenerHandle {

	/**
	 * Detaches the listener from what it was subscribed to.
	 */
	void unsubscribe();

}
