package tv.velbedex.binding;

/**
 * Listens to the changes of a {@link ReadonlyProperty}.
 *
 * @param <T> the type of the property value
 */
public interface ChangeListener<T> {

	/**
	 * Called with the new value of the property.
	 *
	 * @param newValue the new value of the property
	 */
	void onChange(T newValue);

}
