package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import tv.velbedex.binding.EventListener;
import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.ReadonlyEvent;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleValueEvent;
import tv.velbedex.binding.ValueEvent;
import tv.velbedex.binding.ValueEventListener;

/**
 * Converts a {@link ReadonlyEvent} to a {@link ReadonlyValueEvent} by
 * adding a value for the event that can not be obtained otherwise.
 *
 * It is very useful in case you want to merge many {@link Property}s and {@link Event}s,
 * such as the {@link tv.velbedex.binding.adapter.ReadonlyValueEventMerger}.
 */
public abstract class REventToRValueEventAdapter<T, R extends ReadonlyEvent> implements ReadonlyValueEvent<T> {

	/**
	 * SimpleValueEvent rejects null, so a null value fails on every firing.
	 */
	public static <T> ReadonlyValueEvent<T> create(final ReadonlyEvent event, final T defaultValue) {
		return create(event, Suppliers.ofInstance(defaultValue));
	}

	public static <T> ReadonlyValueEvent<T> create(final ReadonlyEvent event, final Supplier<T> valueSupplier) {
		return new REventToRValueEventAdapter<T,ReadonlyEvent>(event) {

			@Override
			protected T produceValue() {
				return valueSupplier.get();
			}

		};
	}

	protected final R event;
	private final ValueEvent<T> valueEvent;
	private final ListenerHandle listenerHandle;
	// Held here, since the source holds it only weakly.
	private final EventListener sourceListener;

	protected REventToRValueEventAdapter(final R event) {
		this.event = event;
		this.valueEvent = SimpleValueEvent.create();
		// One produceValue call per firing, on whatever thread the wrapped event notifies on.
		this.sourceListener = new EventListener() {
			@Override
			public void onEvent() {
				valueEvent.fire(produceValue());
			}
		};
		this.listenerHandle = event.subscribe(WeakListeners.create(sourceListener));
	}

	/**
	 * Produces the value passed to the listeners each time the wrapped event fires.
	 */
	protected abstract T produceValue();

	@Override
	public ListenerHandle subscribe(final ValueEventListener<T> listener) {
		return valueEvent.subscribe(listener);
	}

	@Override
	public ListenerHandle subscribe(final ValueEventListener<T> listener, final Executor executor) {
		return valueEvent.subscribe(listener, executor);
	}

	/**
	 * Drops the subscription on the wrapped event when the adapter is collected.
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
