/*
 * Maps a value event of one type onto a value event of another. Each value fired on the source is
 * passed through convert and fired again on a derived event, which is where subscribers attach.
 * The source is listened to through a weak wrapper whose strong listener lives in a field, and
 * finalization unsubscribes it. The static factory takes convert from a Guava Function.
 */
package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import com.google.common.base.Function;

import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleValueEvent;
import tv.velbedex.binding.ValueEvent;
import tv.velbedex.binding.ValueEventListener;

public abstract class ReadonlyValueEventAdapter<T, R, P extends ReadonlyValueEvent<T>> 
    implements ReadonlyValueEvent<R>
{
    public static <T, R> ReadonlyValueEvent<R> create(ReadonlyValueEvent<T> event, final Function<T, R> converter) {
        return new ReadonlyValueEventAdapter<T, R, ReadonlyValueEvent<T>>(event) {
            @Override
            protected R convert(T value) {
                return converter.apply(value);
            }
        };
    }
    
    protected final P event;

    private final ValueEvent<R> derivedEvent;

    private final ListenerHandle listenerHandle;

    // Held here, since the source holds it only weakly.
    private final ValueEventListener<T> sourceListener;

    protected ReadonlyValueEventAdapter(final P event)
    {
        this.event = event;

        derivedEvent = SimpleValueEvent.create();

        sourceListener = new ValueEventListener<T>() {
            @Override
            public void onEvent(T value) {
                // Conversion happens once per source firing, before any listener runs; with a
                // converter that formats integers as text, firing 5 on the source delivers "5" to
                // each subscriber.
                derivedEvent.fire(convert(value));
            }
        };
        listenerHandle = event.subscribe(WeakListeners.create(sourceListener));
    }

    @Override
    public ListenerHandle subscribe(ValueEventListener<R> listener)
    {
        return derivedEvent.subscribe(listener);
    }

    @Override
    public ListenerHandle subscribe(ValueEventListener<R> listener, Executor executor)
    {
        return derivedEvent.subscribe(listener, executor);
    }

    protected abstract R convert(T value);

    @Override
    protected void finalize() throws Throwable
    {
        try {
            listenerHandle.unsubscribe();
        } finally {
            super.finalize();
        }
    }
}
