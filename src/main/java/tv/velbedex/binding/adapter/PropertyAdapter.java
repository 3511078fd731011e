package tv.velbedex.binding.adapter;

import tv.velbedex.binding.Property;

/**
 * Helper class for easy implementation of Property coming from another some form of property
 *
 * @param <T> type of the original property
 * @param <R> the type of the adapted property
 */
public abstract class PropertyAdapter<T,R,P extends Property<T>> extends ReadonlyPropertyAdapter<T,R,P> implements Property<R> {

	public static <T,R> Property<R> create(final Property<T> property, final InvertibleFunction<T,R> converter) {
		return new PropertyAdapter<T,R,Property<T>>(property) {

			// The inverse is obtained once, when the adapter is created.
			private final InvertibleFunction<R, T> inverseConverter = converter.inverse();

            @Override
			protected R convert(final T value) {
		    	return converter.apply(value);
		    }

			@Override
		    protected T inverseConvert(final R value) {
		    	return inverseConverter.apply(value);
		    }

		};
	}

	protected PropertyAdapter(final P property) {
		super(property);
	}

	/**
	 * Converts back to the source type and sets the source. Listeners then see the change through
	 * the forward conversion.
	 */
	@Override
	public void set(final R newValue) {
		property.set(inverseConvert(newValue));
	}

	/**
	 * Converts a value of the adapted property back to the type of the original property.
	 */
	protected abstract T inverseConvert(R value);

}
