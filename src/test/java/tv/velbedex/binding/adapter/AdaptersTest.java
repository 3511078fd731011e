/*
 * Exercises the adapters that turn properties, value events and events into one another, convert
 * values through functions or predicates, and combine sources. Each case wires an adapter to a
 * Simple source and records notifications with Recorder. Some recorders share one list so that the
 * order across value types is kept. The last case checks that adapters reachable only through weak
 * references get collected, while a held adapter chain keeps following its source.
 */
package tv.velbedex.binding.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.junit.Test;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Supplier;

import tv.velbedex.binding.Event;
import tv.velbedex.binding.Property;
import tv.velbedex.binding.ReadonlyEvent;
import tv.velbedex.binding.ReadonlyProperty;
import tv.velbedex.binding.ReadonlyValueEvent;
import tv.velbedex.binding.Recorder;
import tv.velbedex.binding.SimpleEvent;
import tv.velbedex.binding.SimpleProperty;
import tv.velbedex.binding.SimpleValueEvent;
import tv.velbedex.binding.ValueEvent;

public class AdaptersTest {

	/**
	 * Builds the invertible conversion used by several cases. apply prefixes "#", so 7 gives "#7".
	 * The inverse drops the first character and parses the rest, so "#7" gives 7. The inverse's
	 * inverse builds a new forward function.
	 */
	private static InvertibleFunction<Integer, String> intToString() {
		return new InvertibleFunction<Integer, String>() {
			@Override
			public String apply(final Integer value) {
				return "#" + value;
			}

			@Override
			public InvertibleFunction<String, Integer> inverse() {
				return new InvertibleFunction<String, Integer>() {
					@Override
					public Integer apply(final String value) {
						return Integer.valueOf(value.substring(1));
					}

					@Override
					public InvertibleFunction<Integer, String> inverse() {
						return intToString();
					}
				};
			}
		};
	}

	@Test
	public void readonlyViewConvertsCurrentValueAndChanges() {
		final SimpleProperty<String> source = SimpleProperty.create("ab");
		// The cast picks the read-only overload, which accepts this plain Function.
		final ReadonlyProperty<Integer> length = PropertyAdapters.create((ReadonlyProperty<String>) source, new Function<String, Integer>() {
			@Override
			public Integer apply(final String value) {
				return value.length();
			}
		});
		final Recorder<Integer> recorder = new Recorder<Integer>();
		length.subscribe(recorder);
		source.set("cd");
		source.set("efg");
		// Subscribing sends 2 for "ab". "cd" also has length 2 and is expected to produce no
		// notification, and "efg" then sends 3.
		assertEquals(asList(2, 3), recorder.values);
		assertEquals(Integer.valueOf(3), length.get());
	}

	@Test
	public void writableViewSetsTheSourceThroughTheInverse() {
		final SimpleProperty<Integer> source = SimpleProperty.create(1);
		final Property<String> view = PropertyAdapters.create(source, intToString());
		final Recorder<String> recorder = new Recorder<String>();
		view.subscribe(recorder);
		// "#2" goes through the inverse to 2, which is set on the source; the view then reports
		// "#2" after the initial "#1".
		view.set("#2");
		assertEquals(Integer.valueOf(2), source.get());
		assertEquals(asList("#1", "#2"), recorder.values);
	}

	@Test
	public void propertyAsValueEventSkipsTheCurrentValue() {
		final SimpleProperty<String> source = SimpleProperty.create("a");
		final ReadonlyValueEvent<String> changes = PropertyAdapters.toValueEvent(source);
		final Recorder<String> recorder = new Recorder<String>();
		changes.subscribe(recorder);
		source.set("b");
		source.set("b");
		// Unlike subscribing to the property itself, this form sends no current value on
		// subscribe, and the repeated "b" is not sent again.
		assertEquals(asList("b"), recorder.values);
	}

	@Test
	public void pairFollowsBothProperties() {
		final SimpleProperty<String> left = SimpleProperty.create("a");
		final SimpleProperty<Integer> right = SimpleProperty.create(1);
		final ReadonlyProperty<ImmutablePair<String, Integer>> pair = PropertyAdapters.pair(left, right);
		final Recorder<ImmutablePair<String, Integer>> recorder = new Recorder<ImmutablePair<String, Integer>>();
		pair.subscribe(recorder);
		right.set(2);
		left.set("b");
		// Subscribing sends the pair of both current values; each later change to either side
		// sends a new pair that keeps the other side.
		assertEquals(asList(ImmutablePair.of("a", 1), ImmutablePair.of("a", 2), ImmutablePair.of("b", 2)), recorder.values);
		assertEquals(ImmutablePair.of("b", 2), pair.get());
	}

	@Test
	public void eventAsValueEventCarriesAFixedOrSuppliedValue() {
		final SimpleEvent event = SimpleEvent.create();
		final ReadonlyValueEvent<String> fixed = EventAdapters.toValueEvent(event, "x");
		final int[] count = { 0 };
		final ReadonlyValueEvent<Integer> supplied = EventAdapters.toValueEvent(event, new Supplier<Integer>() {
			@Override
			public Integer get() {
				return ++count[0];
			}
		});
		final Recorder<String> recorder = new Recorder<String>();
		fixed.subscribe(recorder);
		supplied.subscribe(new Recorder<Integer>(recorder.values));
		event.fire();
		event.fire();
		// Each firing gives "x" and then a fresh supplier result, so the supplier is called once
		// per firing: 1, then 2.
		assertEquals(asList("x", 1, "x", 2), recorder.values);
	}

	@Test
	public void eventToValueEventFiresTheEventAndSendsTheDefault() {
		final SimpleEvent event = SimpleEvent.create();
		final ValueEvent<String> adapter = EventToValueEventAdapter.create(event, "d");
		final Recorder<String> recorder = new Recorder<String>();
		adapter.subscribe(recorder);
		event.subscribe(recorder);
		adapter.fire("x");
		// The fired "x" is not delivered. The adapter's listener gets the default "d", and the
		// firing also reaches the wrapped event's own listener, recorded as "fired".
		assertEquals(asList("d", "fired"), recorder.values);
	}

	@Test
	public void valueEventAsEventAndAsProperty() {
		final SimpleValueEvent<String> source = SimpleValueEvent.create();
		final ReadonlyEvent event = ValueEventAdapters.toEvent(source);
		final ReadonlyProperty<String> property = ValueEventAdapters.toProperty(source, "initial");
		final Recorder<String> recorder = new Recorder<String>();
		event.subscribe(recorder);
		property.subscribe(recorder);
		source.fire("a");
		// The property form sends "initial" on subscribe. Firing "a" then gives "fired" through
		// the event form and "a" through the property form, whose get reports "a" afterwards.
		assertEquals(asList("initial", "fired", "a"), recorder.values);
		assertEquals("a", property.get());
	}

	@Test
	public void valueEventAdapterConvertsBothWays() {
		final SimpleValueEvent<Integer> source = SimpleValueEvent.create();
		final ValueEvent<String> adapter = ValueEventAdapter.create(source, intToString());
		final Recorder<String> recorder = new Recorder<String>();
		source.subscribe(new Recorder<Integer>(recorder.values));
		adapter.subscribe(recorder);
		adapter.fire("#7");
		// "#7" goes through the inverse and is fired on the source as 7, and the adapter's
		// listener gets "#7". The expected order puts "#7" ahead of 7, although the source's
		// recorder subscribed first.
		assertEquals(asList("#7", 7), recorder.values);
	}

	@Test
	public void valueEventToEventFiresTheSourceWithTheDefault() {
		final SimpleValueEvent<String> source = SimpleValueEvent.create();
		// The cast is needed to call fire on the result of create.
		final Event event = (Event) ValueEventToEventAdapter.create(source, "d");
		final Recorder<String> recorder = new Recorder<String>();
		source.subscribe(recorder);
		event.subscribe(recorder);
		event.fire();
		// Firing the adapter fires the source with the default "d". As in the case above, the
		// adapter's own listener comes first in the expected order.
		assertEquals(asList("fired", "d"), recorder.values);
	}

	@Test
	public void propertyToValueEventSetsTheProperty() {
		final SimpleProperty<String> property = SimpleProperty.create("a");
		final ValueEvent<String> event = PropertyToValueEventAdapter.create(property);
		final Recorder<String> recorder = new Recorder<String>();
		event.subscribe(recorder);
		event.fire("b");
		event.fire("b");
		assertEquals("b", property.get());
		// Firing sets the property, so the second "b" is expected to notify nobody; the subscriber
		// also gets no initial "a".
		assertEquals(asList("b"), recorder.values);
	}

	@Test
	public void filterDropsRejectedValuesAndMergerJoinsSources() {
		final SimpleValueEvent<Integer> first = SimpleValueEvent.create();
		final SimpleValueEvent<Integer> second = SimpleValueEvent.create();
		final ReadonlyValueEvent<Integer> even = ReadonlyValueEventFilter.create(first, new Predicate<Integer>() {
			@Override
			public boolean apply(final Integer value) {
				return value % 2 == 0;
			}
		});
		final ArrayList<ReadonlyValueEvent<Integer>> sources = new ArrayList<ReadonlyValueEvent<Integer>>(asList(even, second));
		final ReadonlyValueEvent<Integer> merged = ReadonlyValueEventMerger.create(sources);
		final Recorder<Integer> recorder = new Recorder<Integer>();
		merged.subscribe(recorder);
		first.fire(1);
		first.fire(2);
		second.fire(3);
		// Trace: 1 from first fails the even test and is dropped, 2 passes, and 3 from second
		// reaches the merger unfiltered.
		assertEquals(asList(2, 3), recorder.values);
	}

	@Test
	public void converters() {
		// Returns true exactly for members of the given set: RUNTIME is in it and CLASS is not.
		final Function<RetentionPolicy, Boolean> isRuntime = Converters.enumToBoolean(EnumSet.of(RetentionPolicy.RUNTIME));
		assertTrue(isRuntime.apply(RetentionPolicy.RUNTIME));
		assertFalse(isRuntime.apply(RetentionPolicy.CLASS));

		final Function<ImmutablePair<Optional<String>, Optional<Integer>>, Optional<ImmutablePair<String, Integer>>> both = Converters.pairOfOptionalToOptionalPair();
		assertEquals(Optional.of(ImmutablePair.of("a", 1)), both.apply(ImmutablePair.of(Optional.of("a"), Optional.of(1))));
		// The result is present only when both sides are present; if either side is absent, the
		// result is absent.
		assertFalse(both.apply(ImmutablePair.of(Optional.of("a"), Optional.<Integer>absent())).isPresent());
		assertFalse(both.apply(ImmutablePair.of(Optional.<String>absent(), Optional.of(1))).isPresent());
	}

	/**
	 * Holds each adapter only weakly, so the list itself keeps none of them reachable.
	 */
	private static List<WeakReference<Object>> weakly(final Object... adapters) {
		final List<WeakReference<Object>> references = new ArrayList<WeakReference<Object>>();
		for (final Object adapter : adapters) {
			references.add(new WeakReference<Object>(adapter));
		}
		return references;
	}

	@Test
	public void droppedAdaptersAreCollectedWhileHeldOnesKeepFollowing() {
		final SimpleProperty<Integer> property = SimpleProperty.create(1);
		final SimpleValueEvent<Integer> valueEvent = SimpleValueEvent.create();
		final SimpleEvent event = SimpleEvent.create();
		final ReadonlyProperty<ImmutablePair<String, Integer>> held = PropertyAdapters.pair(PropertyAdapters.create(property, intToString()), property);
		// These adapters are built inline and reachable only through weak references, so they can
		// be collected only if their sources hold them weakly.
		final List<WeakReference<Object>> dropped = weakly(PropertyAdapters.pair(property, property),
				PropertyAdapters.create(property, intToString()), PropertyAdapters.toValueEvent(property),
				ValueEventAdapter.create(valueEvent, intToString()), ValueEventAdapters.toEvent(valueEvent),
				ValueEventAdapters.toProperty(valueEvent, 0), ReadonlyValueEventFilter.create(valueEvent, Predicates.<Integer>alwaysTrue()),
				EventAdapters.toValueEvent(event, "x"), ReadonlyValueEventMerger.create(asList(valueEvent)));
		// The test expects ten requested collections to clear every dropped adapter.
		for (int i = 0; i < 10; i++) {
			System.gc();
		}
		for (final WeakReference<Object> adapter : dropped) {
			assertNull(adapter.get());
		}
		property.set(2);
		// held is the only reference to a pair built on a converting view. That inner view must
		// survive collection and still follow the source, which gives ("#2", 2) after the change.
		assertEquals(ImmutablePair.of("#2", 2), held.get());
	}

}
