package tv.velbedex.binding.adapter;

import tv.velbedex.binding.Property;
import tv.velbedex.binding.ValueEvent;

/**
 * Simply converts a {@link Property} to a {@link ValueEvent}.
 * Firing the event sets the value of the property.
 */
public class PropertyToValueEventAdapter<T, R extends Property<T>> extends RPropertyToRValueEventAdapter<T, R> implements ValueEvent<T> {

	public static <T> ValueEvent<T> create(final Property<T> property) {
		return new PropertyToValueEventAdapter<T,Property<T>>(property);
	}

	protected PropertyToValueEventAdapter(final R property) {
		super(property);
	}

	/**
	 * Listeners are notified through the property's change, so with SimpleProperty an equal value
	 * fires nothing.
	 */
	@Override
	public void fire(final T value) {
		property.set(value);
	}

}
