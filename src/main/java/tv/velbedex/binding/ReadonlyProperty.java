package tv.velbedex.binding;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * A read-only property. Listeners can be subscribed to this property, in order to be notified
 * when the property value changes.
 *
 * @param <T> the type of the property value
 */
public interface ReadonlyProperty<T> {

	/**
	 * Attaches a change listener to this property. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the changes.
	 */
	ListenerHandle subscribe(final ChangeListener<T> listener);

	/**
	 * Attaches a change listener to this property. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the changes.
	 * @param executor The executor on which 'listener' should be notified.
	 */
	ListenerHandle subscribe(final ChangeListener<T> listener, final @Nullable Executor executor);

	/**
	 * Returns the current value of this property. Thread-safe.
	 *
	 * @return the current value of this property.
	 */
	T get();

}
