package tv.velbedex.binding;

/**
 * A property whose value can be set.
 *
 * @param <T> the type of the property value
 */
public interface Property<T> extends ReadonlyProperty<T> {

	/**
	 * Sets the value of this property.
	 *
	 * @param newValue the new value of the property
	 */
	void set(T newValue);

}
