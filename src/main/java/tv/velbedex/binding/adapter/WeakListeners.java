package tv.velbedex.binding.adapter;

import java.lang.ref.WeakReference;

import tv.velbedex.binding.ChangeListener;
import tv.velbedex.binding.EventListener;
import tv.velbedex.binding.ValueEventListener;

/**
 * Wraps an adapter's listener for subscribing to the adapter's source. The source holds the
 * listener only weakly, so it does not keep the adapter alive: the adapter holds its listener,
 * and once the adapter is collected, its finalize releases the subscription.
 */
final class WeakListeners {

	private WeakListeners() {
	}

	static <T> ChangeListener<T> create(final ChangeListener<T> listener) {
		final WeakReference<ChangeListener<T>> reference = new WeakReference<ChangeListener<T>>(listener);
		return new ChangeListener<T>() {
			@Override
			public void onChange(final T newValue) {
				final ChangeListener<T> target = reference.get();
				if (target != null) {
					target.onChange(newValue);
				}
			}
		};
	}

	static <T> ValueEventListener<T> create(final ValueEventListener<T> listener) {
		final WeakReference<ValueEventListener<T>> reference = new WeakReference<ValueEventListener<T>>(listener);
		return new ValueEventListener<T>() {
			@Override
			public void onEvent(final T value) {
				final ValueEventListener<T> target = reference.get();
				if (target != null) {
					target.onEvent(value);
				}
			}
		};
	}

	static EventListener create(final EventListener listener) {
		final WeakReference<EventListener> reference = new WeakReference<EventListener>(listener);
		return new EventListener() {
			@Override
			public void onEvent() {
				final EventListener target = reference.get();
				if (target != null) {
					target.onEvent();
				}
			}
		};
	}

}
