package tv.velbedex.binding;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Simple default implementation of the {@link Property} interface.
 *
 * @param <T> the type of the property value
 *
 * @see SimpleValueEvent
 */
public final class SimpleProperty<T>
	extends ListenerContainer<T, ChangeListener<T>>
	implements Property<T> {

	public static <T> SimpleProperty<T> create(final T value) {
		return new SimpleProperty<T>(value);
	}

	private final PropertyNotificationSender<T> sender;
	/**
	 * Volatile so get can read without taking the lock.
	 */
	private volatile T value;

	private SimpleProperty(final T value) {
		this(value, new PropertyNotificationSender<T>());
	}

	private SimpleProperty(final T value, final PropertyNotificationSender<T> sender) {
		super(sender);
		this.sender = sender;
		// Null is never a valid value, here or in set.
		this.value = Preconditions.checkNotNull(value);
	}

	/**
	 * Attaches a change listener to this property and immediately notifies it of the
	 * current value. Thread-safe.
	 *
	 * @param listener The listener which should be notified of the changes.
	 * @param executor The executor on which 'listener' should be notified.
	 *
	 * @see ReadonlyProperty#subscribe(ChangeListener, java.util.concurrent.Executor)
	 */
	@Override
	public synchronized ListenerHandle subscribe(final ChangeListener<T> listener, @Nullable final Executor executor) {
		// Synchronized with set, so no change can fall between registration and the initial
		// notification. The inherited one-argument subscribe also ends up here.
		final ListenerHandle handle = super.subscribe(listener, executor);
		Notifier.sendNotification(listener, executor, sender, value);
		return handle;
	}

	/**
	 * Sets (changes) the value of this property to 'newValue'. All attached change listeners will be notified
	 * about the change. Thread-safe.
	 *
	 * @param newValue the new value of the property, must not be null
	 */
	@Override
	public synchronized void set(final T newValue) {
		Preconditions.checkNotNull(newValue);
		// Equal values are ignored, so listeners see only real changes.
		if ( !Objects.equal(value, newValue) ) {
			value = newValue;
			fireNotification(newValue);
		}
	}

	@Override
	public T get() {
		return value;
	}

}
