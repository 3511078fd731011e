/*
 * Exposes a read-only property whose value is the source property's value passed through convert.
 * The constructor seeds a derived property with the converted current value. It then keeps that
 * property updated by subscribing a weakly wrapped listener that converts each change. Listeners
 * subscribe to the derived property, and finalization unsubscribes from the source.
 */
package tv.velbedex.binding.adapter;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.google.common.base.Function;

import tv.velbedex.binding.ChangeListener;
import tv.velbedex.binding.ListenerHandle;
import tv.velbedex.binding.Property;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.SimpleProperty;

public abstract class ReadonlyPropertyAdapter<T, R, P extends ReadonlyProperty<T>>
    implements ReadonlyProperty<R> 
{
    public static <T, R> ReadonlyProperty<R> create(ReadonlyProperty<T> property, final Function<T, R> converter) {
        return new ReadonlyPropertyAdapter<T, R, ReadonlyProperty<T>>(property) {
            @Override
            protected R convert(T value) {
                return converter.apply(value);
            }
        };
    }
    
    protected final P property;

    private final Property<R> derivedProperty;

    private final ListenerHandle listenerHandle;

    // Held here, since the source holds it only weakly.
    private final ChangeListener<T> sourceListener;

    protected ReadonlyPropertyAdapter(final P property)
    {
        this.property = property;

        // convert runs here on the source's current value, so an implementation must cope with
        // whatever value the source starts with, not only with values that arrive through changes.
        derivedProperty = SimpleProperty.create(convert(property.get()));

        sourceListener = new ChangeListener<T>() {
            @Override
            public void onChange(T newValue)
            {
                derivedProperty.set(convert(newValue));
            }
        };
        listenerHandle = property.subscribe(WeakListeners.create(sourceListener));
    }

    @Override
    public R get() {
        // Reads the source and converts again on every call rather than returning the derived
        // property's stored value, so the converter runs once per read.
        return convert(property.get());
    }

    @Override
    public ListenerHandle subscribe(ChangeListener<R> listener) {
        return derivedProperty.subscribe(listener);
    }

    @Override
    public synchronized ListenerHandle subscribe(ChangeListener<R> listener, @Nullable Executor executor) {
        return derivedProperty.subscribe(listener, executor);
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
