package tv.velbedex.binding.adapter;

import tv.velbedex.binding.ValueEvent;

/**
 * Base class for adapters that convert the values of a value event to another type.<br/>
 * <br/>
 * Values fired on the source are passed to the listeners of this adapter after <code>convert()</code>,
 * values fired on this adapter are passed to the source after <code>inverseConvert()</code>.
 *
 * @param <T>   The source value type
 * @param <R>   The target value type
 * @param <P>   The type of the source value event
 */
public abstract class ValueEventAdapter<T, R, P extends ValueEvent<T>> 
    extends ReadonlyValueEventAdapter<T, R, P>
    implements ValueEvent<R> 
{
    public static <T, R> ValueEvent<R> create(ValueEvent<T> event, final InvertibleFunction<T, R> converter) {
        return new ValueEventAdapter<T, R, ValueEvent<T>>(event) {
            // The inverse is computed once, when the adapter is created, not on every fire.
            private final InvertibleFunction<R, T> inverseConverter = converter.inverse();
            @Override
            protected R convert(T value) {
                return converter.apply(value);
            }
            @Override
            protected T inverseConvert(R value) {
                return inverseConverter.apply(value);
            }
        };
    }
    
    /**
     * Constructor: wrap the given value event with adapter functionality to convert its values.
     * 
     * @param event     The value event to convert the values of
     */
    protected ValueEventAdapter(final P event)
    {
        super(event);
    }

    @Override
    public void fire(R value) {
        // If inverseConvert throws, the source is not fired.
        event.fire(inverseConvert(value));
    }

    /**
     * Convert the target value to the source value, which is needed for <code>fire(R)</code>
     * 
     * @param value     The value to convert
     * 
     * @return The value to fire on the source value event.
     */
    protected abstract T inverseConvert(R value);
}
