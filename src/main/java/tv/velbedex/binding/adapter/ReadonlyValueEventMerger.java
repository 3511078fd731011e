package tv.velbedex.binding.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleValueEvent;
import tv.velbedex.binding.ValueEvent;
import tv.velbedex.binding.ValueEventListener;

/**
 * Merger for merging readonly value events
 * @param <T>
 */
public class ReadonlyValueEventMerger<T, R extends ReadonlyValueEvent<T>> implements ReadonlyValueEvent<T> 
{
    public static <T, R extends ReadonlyValueEvent<T>> ReadonlyValueEvent<T> create(
        final List<R> events
    ) {
        return new ReadonlyValueEventMerger<T, R>(events);
    }

    /**
     * One listener instance is shared by all sources. A field initializer runs before the
     * constructor body, so the listener already exists when the loop subscribes it.
     */
    protected final ValueEventListener<T> listener = new ValueEventListener<T>() {
        @Override
        public void onEvent(T value) {
            derivedEvent.fire(value);
        }
    };

    protected final List<R> events;

    private final ValueEvent<T> derivedEvent;

    protected final ArrayList<ListenerHandle> listenerHandles;

    protected ReadonlyValueEventMerger(final List<R> events)
    {
        // The list is stored as given, not copied. Events added to it later are not subscribed
        // here: a subclass that adds one subscribes listener to it and keeps the handle.
        this.events = events;

        derivedEvent = SimpleValueEvent.create();

        // One handle per source, in list order. An empty list subscribes to nothing, so this
        // merger fires only for events a subclass adds later.
        listenerHandles = new ArrayList<ListenerHandle>(events.size());

        for (R event : events) {
            listenerHandles.add(event.subscribe(WeakListeners.create(listener)));
        }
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

    @Override
    protected void finalize() throws Throwable
    {
        try {
            // Every handle is unsubscribed here. The finally still runs the superclass finalizer
            // if one of them throws, though the remaining handles are then skipped.
            for (ListenerHandle listenerHandle : listenerHandles) {
                listenerHandle.unsubscribe();
            }
        } finally {
            super.finalize();
        }
    }
}
