/*
 * Static shorthands that forward to the adapter classes in this package.
 */
package tv.velbedex.binding.adapter;

import com.google.common.base.Function;
import org.apache.commons.lang3.tuple.ImmutablePair;

import tv.velbedex.binding.Property;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.ReadonlyValueEvent;

/**
 * Convenience static methods to convert {@link ReadonlyProperty} or {@link Property} to some other form
 */
public final class PropertyAdapters {

	private PropertyAdapters() {
	}

	/**
	 * Two-way: setting the result writes the inverse-converted value back to the source property.
	 */
	public static <T,R> Property<R> create(final Property<T> property, final InvertibleFunction<T,R> converter) {
		return PropertyAdapter.create(property, converter);
	}

	public static <T,R> ReadonlyProperty<R> create(final ReadonlyProperty<T> property, final Function<T,R> converter) {
		return ReadonlyPropertyAdapter.create(property, converter);
	}

	/**
	 * The event skips the first callback the property sends on subscription, so it fires only on
	 * later changes.
	 */
	public static <T> ReadonlyValueEvent<T> toValueEvent(final ReadonlyProperty<T> property) {
		return RPropertyToRValueEventAdapter.create(property);
	}

	/**
	 * The pair is rebuilt on each change of either source, keeping the last value seen from the
	 * other side.
	 */
	public static <T,R> ReadonlyProperty<ImmutablePair<T,R>> pair(final ReadonlyProperty<T> p1, final ReadonlyProperty<R> p2) {
		return PropertyPair.create(p1, p2);
	}

}
