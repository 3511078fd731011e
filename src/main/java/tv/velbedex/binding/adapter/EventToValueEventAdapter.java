package tv.velbedex.binding.adapter;

import tv.velbedex.binding.Event;
import tv.velbedex.binding.ValueEvent;

/**
 * In case you have an {@link Property} that you want to merge with an {@link Event},
 * this adapter will be able to convert the {@link Event} to {@link ValueEvent} by
 * adding a default value for the event that can not be obtained otherwise.
 *
 * It is very useful in case you want to merge many {@link Property}s and {@link Event}s,
 * such as the {@link tv.velbedex.binding.adapter.ReadonlyValueEventMerger}.
 */
public abstract class EventToValueEventAdapter<T, R extends Event> extends REventToRValueEventAdapter<T, R> implements ValueEvent<T> {

	/**
	 * Writable variant: firing it fires the wrapped event.
	 */
	public static <T> ValueEvent<T> create(final Event event, final T defaultValue) {
		return new EventToValueEventAdapter<T,Event>(event) {

			@Override
			protected T produceValue() {
				return defaultValue;
			}

		};
	}

	protected EventToValueEventAdapter(final R event) {
		super(event);
	}

	/**
	 * The argument is ignored and listeners receive defaultValue. With default "d", fire("x")
	 * notifies with "d".
	 */
	@Override
	public void fire(final T value) {
		event.fire();
	}

}
