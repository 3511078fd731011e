package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import org.apache.commons.lang3.tuple.ImmutablePair;

import tv.velbedex.binding.ChangeListener;
import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.Property;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.SimpleProperty;

/**
 * simply pairs two <code>ReadonlyProperty</code> into a single property
 * whose value is the pair of their current values.
 */
public class PropertyPair<T, R, U extends ReadonlyProperty<T>, V extends ReadonlyProperty<R>> implements ReadonlyProperty<ImmutablePair<T, R>> {

	public static <T, R, U extends ReadonlyProperty<T>, V extends ReadonlyProperty<R>> ReadonlyProperty<ImmutablePair<T, R>> create(final U p1, final V p2) {
		return new PropertyPair<T, R, U, V>(p1, p2);
	}

	private final Property<ImmutablePair<T, R>> derivedProperty;
	private final ListenerHandle listenerHandle1;
	private final ListenerHandle listenerHandle2;
	// Held here, since the sources hold the listeners only weakly; the sources are held so that
	// an adapter given as a source lives as long as the pair.
	private final U property1;
	private final V property2;
	private final ChangeListener<T> listener1;
	private final ChangeListener<R> listener2;
	private T p1Value;
	private R p2Value;

	public PropertyPair(final U property1, final V property2) {
		// The pair object is non-null, so SimpleProperty accepts it, though both values stay null
		// until each source reports.
		derivedProperty = SimpleProperty.create(ImmutablePair.of(p1Value, p2Value));
		this.property1 = property1;
		this.property2 = property2;

		listener1 = new ChangeListener<T>() {
			@Override
			public void onChange(T newValue) {
				// Locking on the pair serializes updates from both sources, so the stored values
				// and the derived pair stay consistent.
				synchronized (PropertyPair.this) {
					p1Value = newValue;
					// SimpleProperty.set drops equal pairs, so subscribers see only actual
					// changes.
					derivedProperty.set(ImmutablePair.of(newValue, p2Value));
				}
			}
		};
		listenerHandle1 = property1.subscribe(WeakListeners.create(listener1));
		listener2 = new ChangeListener<R>() {
			@Override
			public void onChange(R newValue) {
				synchronized (PropertyPair.this) {
					p2Value = newValue;
					derivedProperty.set(ImmutablePair.of(p1Value, newValue));
				}
			}
		};
		listenerHandle2 = property2.subscribe(WeakListeners.create(listener2));
	}

	@Override
	public ListenerHandle subscribe(ChangeListener<ImmutablePair<T, R>> listener) {
		return derivedProperty.subscribe(listener);
	}

	@Override
	public ListenerHandle subscribe(ChangeListener<ImmutablePair<T, R>> listener, Executor executor) {
		return derivedProperty.subscribe(listener, executor);
	}

	@Override
	public ImmutablePair<T, R> get() {
		return derivedProperty.get();
	}

	/**
	 * Releases the subscriptions on both sources when the pair is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
            /* warning:
             * this might awoke dragons as well, but still
             * the listenerHandle might be holding something, which is
             * referenced by this class
             */
			listenerHandle1.unsubscribe();
			listenerHandle2.unsubscribe();
		}
		finally {
			super.finalize();
		}
	}

}
