package tv.velbedex.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Test listener of every kind: records each value it is notified of, and "fired" for a
 * value-less event.
 */
public class Recorder<T> implements ChangeListener<T>, ValueEventListener<T>, EventListener {

	public final List<Object> values;

	public Recorder() {
		this(new ArrayList<Object>());
	}

	/**
	 * Records into a list shared with other recorders, for listeners of other value types.
	 */
	public Recorder(final List<Object> values) {
		this.values = values;
	}

	@Override
	public void onChange(final T newValue) {
		values.add(newValue);
	}

	@Override
	public void onEvent(final T value) {
		values.add(value);
	}

	@Override
	public void onEvent() {
		values.add("fired");
	}

}
