package tv.velbedex.binding.adapter;

import java.util.EnumSet;

import com.google.common.base.Function;
import org.apache.commons.lang3.tuple.ImmutablePair;
import com.google.common.base.Optional;

public final class Converters {

	private Converters() {
	}

	/**
	 * The set is referenced, not copied, so later changes to it change the results.
	 */
	public static <T extends Enum<T>> Function<T, Boolean> enumToBoolean(final EnumSet<T> trueValues) {
		return new Function<T, Boolean>() {
			@Override
			public Boolean apply(T value) {
				return trueValues.contains(value);
			}
		};
	}

	/**
	 * Converts a pair of optionals into an optional pair, which is present
	 * only if both values of the input pair are present.
	 */
	public static <T, R> Function<ImmutablePair<Optional<T>, Optional<R>>, Optional<ImmutablePair<T, R>>> pairOfOptionalToOptionalPair() {
		return new Function<ImmutablePair<Optional<T>, Optional<R>>, Optional<ImmutablePair<T, R>>>() {

			@Override
			public Optional<ImmutablePair<T, R>> apply(ImmutablePair<Optional<T>, Optional<R>> input) {
				// For example, (of(1), of(2)) gives of((1, 2)), while (of(1), absent) gives
				// absent.
				if (input.left.isPresent() && input.right.isPresent()) {
					return Optional.of(ImmutablePair.of(input.left.get(), input.right.get()));
				} else {
					return Optional.absent();
				}
			}
		};
	}
}
