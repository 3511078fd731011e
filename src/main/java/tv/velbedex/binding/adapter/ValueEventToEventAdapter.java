package tv.velbedex.binding.adapter;

import tv.velbedex.binding.Event;
import tv.velbedex.binding.ReadonlyEvent;
import tv.velbedex.binding.ValueEvent;

/**
 * Adapter for hiding the value from a value event.
 *
 * @param <T>   The type of value
 * @param <R>   The type of the value event
 */
public abstract class ValueEventToEventAdapter<T, R extends ValueEvent<T>>
    extends RValueEventToREventAdapter<T, R>
    implements Event
{
    public static <T> ReadonlyEvent create(final ValueEvent<T> event, final T defaultValue) 
    {
        // The return type is ReadonlyEvent, so a caller must cast to Event to call fire. Each fire
        // sends the same defaultValue, which may be null.
        return new ValueEventToEventAdapter<T, ValueEvent<T>>(event) {
            @Override
            protected T produceValue() {
                return defaultValue;
            }
            
        };
    }
    
    protected ValueEventToEventAdapter(final R event)
    {
        super(event);
    }

    @Override
    public void fire()
    {
        // Firing the source also makes the superclass listener fire the valueless derived event.
        event.fire(produceValue());
    }
    
    protected abstract T produceValue();
}
