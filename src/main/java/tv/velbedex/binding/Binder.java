/*
 * Gathers the handles returned by subscriptions to properties and events so that one unsubscribe
 * call releases them all. Each subscribe overload forwards to its source and keeps the returned
 * handle. The add method accepts any handle, including another Binder, so binders can nest. Every
 * method locks the Binder itself.
 */
package tv.velbedex.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Binder implements ListenerHandle {

    private final List<ListenerHandle> listeners = new ArrayList<ListenerHandle>();

    synchronized public <T> void subscribe(final ReadonlyProperty<T> prop, final ChangeListener<T> listener) {
        listeners.add(prop.subscribe(listener));
    }

    synchronized public <T> void subscribe(final ReadonlyProperty<T> prop, final ChangeListener<T> listener, final Executor executor) {
        listeners.add(prop.subscribe(listener, executor));
    }

    synchronized public void subscribe(final ReadonlyEvent event, final EventListener listener) {
        listeners.add(event.subscribe(listener));
    }

    synchronized public void subscribe(final ReadonlyEvent event, final EventListener listener, final Executor executor) {
        listeners.add(event.subscribe(listener, executor));
    }

    synchronized public <T> void subscribe(final ReadonlyValueEvent<T> event, final ValueEventListener<T> listener) {
        listeners.add(event.subscribe(listener));
    }

    synchronized public <T> void subscribe(final ReadonlyValueEvent<T> event, final ValueEventListener<T> listener, final Executor executor) {
        listeners.add(event.subscribe(listener, executor));
    }

    synchronized public void add(final ListenerHandle handle) {
        listeners.add(handle);
    }

    @Override
    synchronized public void unsubscribe() {
        for (ListenerHandle listener : listeners) {
            listener.unsubscribe();
        }
        // Clearing the list keeps a second unsubscribe from unsubscribing the same handles again,
        // which a ListenerContainer handle would reject with IllegalArgumentException. It also
        // lets the Binder collect new subscriptions afterwards.
        listeners.clear();
    }

}
