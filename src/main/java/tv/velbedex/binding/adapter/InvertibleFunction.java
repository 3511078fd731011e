package tv.velbedex.binding.adapter;

import com.google.common.base.Function;

/**
 * A function that can be reversed.
 *
 * @param <T> the type of the input
 * @param <R> the type of the result
 */
public interface InvertibleFunction<T,R> extends Function<T,R> {

	/**
	 * Returns the function that converts the results of this one back to its inputs.
	 */
	InvertibleFunction<R,T> inverse();

}
