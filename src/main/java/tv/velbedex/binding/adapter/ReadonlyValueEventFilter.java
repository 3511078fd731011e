/*
 * Passes on only those values from a source value event that isAllowed accepts. The constructor
 * creates a derived event and subscribes a weakly wrapped listener to the source. That listener
 * checks each value and fires the derived event only when the check passes. Subscribers attach to
 * the derived event, and finalization unsubscribes from the source. The factory takes the check
 * from a Guava Predicate.
 */
package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import com.google.common.base.Predicate;

import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleValueEvent;
import tv.velbedex.binding.ValueEvent;
import tv.velbedex.binding.ValueEventListener;

/**
 * Filter for filtering a readonly value event's value.
 * 
 *
 * @param <T>
 * @param <P>
 */
public abstract class ReadonlyValueEventFilter<T, P extends ReadonlyValueEvent<T>> 
    implements ReadonlyValueEvent<T>
{
    public static <T> ReadonlyValueEvent<T> create(final ReadonlyValueEvent<T> event, final Predicate<T> predicate)
    {
        return new ReadonlyValueEventFilter<T, ReadonlyValueEvent<T>>(event) {
            @Override
            protected boolean isAllowed(T value)
            {
                return predicate.apply(value);
            }
        };
    }
    
    protected final P event;

    private final ValueEvent<T> derivedEvent;

    private final ListenerHandle listenerHandle;

    // Held here, since the source holds it only weakly.
    private final ValueEventListener<T> sourceListener;

    protected ReadonlyValueEventFilter(final P event)
    {
        this.event = event;

        derivedEvent = SimpleValueEvent.create();

        sourceListener = new ValueEventListener<T>() {
            @Override
            public void onEvent(T value) {
                // Rejected values are dropped without a trace: with a predicate that accepts only
                // positive numbers, firing -3 reaches no subscriber, while firing 4 is passed on
                // unchanged.
                if (isAllowed(value)) {
                    derivedEvent.fire(value);
                }
            }
        };
        listenerHandle = event.subscribe(WeakListeners.create(sourceListener));
    }

    @Override
    public ListenerHandle subscribe(ValueEventListener<T> listener)
    {
        return derivedEvent.subscribe(listener);
    }

    @Override
    public ListenerHandle subscribe(ValueEventListener<T> listener, Executor executor)
    {
        return derivedEvent.subscribe(listener, executor);
    }

    protected abstract boolean isAllowed(T value);

    @Override
    protected void finalize() throws Throwable
    {
        try {
            // super.finalize still runs if unsubscribing throws.
            listenerHandle.unsubscribe();
        } finally {
            super.finalize();
        }
    }
}
