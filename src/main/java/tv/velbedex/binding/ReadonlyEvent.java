package tv.velbedex.binding;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * A read-only event without a value. Listeners can be subscribed to this event, in order to be
 * notified when it fires.
 */
public interface ReadonlyEvent {

	/**
	 * Attaches a listener to this event. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the event.
	 */
	ListenerHandle subscribe(final EventListener listener);

	/**
	 * Attaches a listener to this event. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the event.
	 * @param executor The executor on which 'listener' should be notified.
	 */
	ListenerHandle subscribe(final EventListener listener, final @Nullable Executor executor);

}
