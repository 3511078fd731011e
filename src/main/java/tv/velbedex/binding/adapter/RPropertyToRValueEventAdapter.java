package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import tv.velbedex.binding.ChangeListener;
import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleValueEvent;
import tv.velbedex.binding.ValueEvent;
import tv.velbedex.binding.ValueEventListener;

/**
 * Simply converts a {@link ReadonlyProperty} to a {@link ReadonlyValueEvent}.
 */
public class RPropertyToRValueEventAdapter<T, R extends ReadonlyProperty<T>> implements ReadonlyValueEvent<T> {

	public static <T> ReadonlyValueEvent<T> create(final ReadonlyProperty<T> property) {
		return new RPropertyToRValueEventAdapter<T,ReadonlyProperty<T>>(property);
	}

	protected final R property;
	private final ValueEvent<T> valueEvent;
	private final ListenerHandle listenerHandle;
	// Held here, since the source holds it only weakly.
	private final ChangeListener<T> sourceListener;

	protected RPropertyToRValueEventAdapter(final R property) {
		this.property = property;
		this.valueEvent = SimpleValueEvent.create();
		// Relies on the property sending its current value on subscription, as SimpleProperty
		// does, so subscribers here see only later changes.
		this.sourceListener = new ChangeListener<T>() {

			// skips the notification of the current value sent on subscription
			private boolean firstCallback = true;

			@Override
			public void onChange(final T newValue) {
				if (firstCallback) {
					firstCallback = false;
				}
				else {
					valueEvent.fire(newValue);
				}
			}

		};
		this.listenerHandle = property.subscribe(WeakListeners.create(sourceListener));
	}

	@Override
	public ListenerHandle subscribe(final ValueEventListener<T> listener) {
		return valueEvent.subscribe(listener);
	}

	@Override
	public ListenerHandle subscribe(final ValueEventListener<T> listener, final Executor executor) {
		return valueEvent.subscribe(listener, executor);
	}

	/**
	 * Drops the subscription on the property when the adapter is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
            /* warning:
             * this might awoke dragons as well, but still
             * the listenerHandle might be holding something, which is
             * referenced by this class
             */
			listenerHandle.unsubscribe();
		}
		finally {
			super.finalize();
		}
	}

}
