/*
 * Turns a value event into a plain event: each value fired on the source makes the adapter fire
 * its own argument-free event, and the value itself is dropped. The constructor creates the
 * derived event and subscribes a weakly wrapped listener to the source, keeping the strong
 * listener and the handle in fields. Subscribers attach only to the derived event, and
 * finalization unsubscribes the handle from the source.
 */
package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import tv.velbedex.binding.Event;
import tv.velbedex.binding.EventListener;
import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.ReadonlyEvent;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleEvent;
import tv.velbedex.binding.ValueEventListener;

/**
 * Adapter for hiding the value from a readonly value event.
 *
 * @param <T>   The type of value
 * @param <R>   The type of the readonly value event
 */
public class RValueEventToREventAdapter<T, R extends ReadonlyValueEvent<T>>
    implements ReadonlyEvent
{
    public static <T> ReadonlyEvent create(final ReadonlyValueEvent<T> event) 
    {
        return new RValueEventToREventAdapter<T, ReadonlyValueEvent<T>>(event);
    }
    
    protected final R event;
    private final Event derivedEvent;

    private final ListenerHandle listenerHandle;

    // Held here, since the source holds it only weakly.
    private final ValueEventListener<T> sourceListener;

    protected RValueEventToREventAdapter(final R event)
    {
        this.event = event;

        derivedEvent = SimpleEvent.create();

        sourceListener = new ValueEventListener<T>() {
            @Override
            public void onEvent(T value) {
                // The value is ignored; only the fact that the source fired is passed on.
                derivedEvent.fire();
            }
        };
        listenerHandle = event.subscribe(WeakListeners.create(sourceListener));
    }

    @Override
    public ListenerHandle subscribe(EventListener listener)
    {
        return derivedEvent.subscribe(listener);
    }

    @Override
    public ListenerHandle subscribe(EventListener listener, Executor executor)
    {
        return derivedEvent.subscribe(listener, executor);
    }

    @Override
    protected void finalize() throws Throwable
    {
        try {
            // Runs when the adapter is collected; super.finalize still runs if unsubscribe throws.
            listenerHandle.unsubscribe();
        } finally {
            super.finalize();
        }
    }
}
