/*
 * Gathers static shortcuts that wrap a read-only value event either as a plain event or as a
 * read-only property.
 */
package tv.velbedex.binding.adapter;

import tv.velbedex.binding.ReadonlyEvent;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.ReadonlyValueEvent;

/**
 * Static factory methods for adapter classes and interfaces for value events.
 * 
 *
 */
public final class ValueEventAdapters 
{
    private ValueEventAdapters()
    {
        // Intentionally private.
    }

    public static ReadonlyEvent toEvent(ReadonlyValueEvent<?> event)
    {
        return RValueEventToREventAdapter.create(event);
    }

    /**
     * The returned property holds initialValue until the event first fires.
     */
    public static <T> ReadonlyProperty<T> toProperty(final ReadonlyValueEvent<T> event, final T initialValue)
    {
        return RValueEventToRPropertyAdapter.create(event, initialValue);
    }
}
