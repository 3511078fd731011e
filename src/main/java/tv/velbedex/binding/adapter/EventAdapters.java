/*
 * Static shorthands that turn a value-less event into a value event by forwarding to
 * REventToRValueEventAdapter.create.
 */
package tv.velbedex.binding.adapter;

import com.google.common.base.Supplier;

import tv.velbedex.binding.ReadonlyEvent;
import tv.velbedex.binding.ReadonlyValueEvent;

/**
 * Convenience static methods to convert {@link ReadonlyEvent} to {@link ReadonlyValueEvent}
 */
public final class EventAdapters {

	private EventAdapters() {
	}

	public static <T> ReadonlyValueEvent<T> toValueEvent(final ReadonlyEvent event, final T value) {
		return REventToRValueEventAdapter.create(event, value);
	}

	/**
	 * The supplier is called again each time the event fires, while the other overload repeats one
	 * fixed value.
	 */
	public static <T> ReadonlyValueEvent<T> toValueEvent(final ReadonlyEvent event, final Supplier<T> valueSupplier) {
		return REventToRValueEventAdapter.create(event, valueSupplier);
	}

}
