package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import tv.velbedex.binding.ChangeListener;
import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.Property;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.SimpleProperty;
import tv.velbedex.binding.ValueEventListener;

/**
 * Adapter from readonly value event to readonly property.
 * Note: it will have an initial value<br/>
 *
 * @param <T>   The type of value
 */
public class RValueEventToRPropertyAdapter<T> implements ReadonlyProperty<T>
{
    public static <T> ReadonlyProperty<T> create(final ReadonlyValueEvent<T> event, final T initialValue)
    {
        return new RValueEventToRPropertyAdapter<T>(event, initialValue);
    }
    
    protected final ReadonlyValueEvent<T> event;

    private final Property<T> property;

    private final ListenerHandle listenerHandle;

    // Held here, since the source holds it only weakly.
    private final ValueEventListener<T> sourceListener;


    /**
     * Create an event to property adapter with the given initial value
     * @param event
     * @param initialValue
     */
    public RValueEventToRPropertyAdapter(final ReadonlyValueEvent<T> event, final T initialValue)
    {
        this.event = event;

        // get() returns initialValue until the source fires for the first time, since an event has
        // no current value to read.
        property = SimpleProperty.create(initialValue);

        sourceListener = new ValueEventListener<T>() {
            @Override
            public void onEvent(T value)
            {
                // Each source value becomes the property's new value, so get() returns the last
                // fired value.
                property.set(value);
            }
        };
        listenerHandle = event.subscribe(WeakListeners.create(sourceListener));
    }

    @Override
    public ListenerHandle subscribe(ChangeListener<T> listener) {
        return property.subscribe(listener);
    }

    @Override
    public ListenerHandle subscribe(ChangeListener<T> listener, Executor executor) {
        return property.subscribe(listener, executor);
    }

    @Override
    public T get() {
        return property.get();
    }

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
