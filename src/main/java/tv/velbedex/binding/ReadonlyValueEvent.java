package tv.velbedex.binding;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * A read-only event with a value. Listeners can be subscribed to this event, in order to be
 * notified of the value each time it fires.
 *
 * @param <T> the type of the value passed to the listeners
 */
public interface ReadonlyValueEvent<T> {

	/**
	 * Attaches a listener to this event. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the event.
	 */
	ListenerHandle subscribe(final ValueEventListener<T> listener);

	/**
	 * Attaches a listener to this event. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the event.
	 * @param executor The executor on which 'listener' should be notified.
	 */
	ListenerHandle subscribe(final ValueEventListener<T> listener, final @Nullable Executor executor);

}
