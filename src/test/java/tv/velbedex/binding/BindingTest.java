/*
 * Drives the core binding types through their public interfaces. Each case creates properties,
 * value events or plain events, subscribes Recorder listeners that append to a list, calls set or
 * fire, and compares the recorded list with the expected sequence. The cases check the initial
 * value a property sends on subscription, suppression of unchanged values, listener order,
 * executor delivery, release through Binder, the dataset inspector, refusal of null, reentrant
 * firing and changes to the listener set during a notification.
 */
package tv.velbedex.binding;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class BindingTest {

	@Test
	public void propertySendsCurrentValueThenOnlyRealChangesUntilUnsubscribed() {
		final SimpleProperty<String> property = SimpleProperty.create("a");
		final Recorder<String> recorder = new Recorder<String>();
		final ListenerHandle handle = property.subscribe(recorder);
		// Setting the value the property already holds is expected to notify nobody, so only the
		// "a" sent by subscribe is recorded so far.
		property.set("a");
		property.set("b");
		// After this the listener is expected to miss "c", while get still returns it.
		handle.unsubscribe();
		property.set("c");
		assertEquals(asList("a", "b"), recorder.values);
		assertEquals("c", property.get());
	}

	@Test
	public void valueEventNotifiesEveryFiringInSubscriptionOrder() {
		final SimpleValueEvent<Integer> event = SimpleValueEvent.create();
		final List<Object> calls = new ArrayList<Object>();
		event.subscribe(new ValueEventListener<Integer>() {
			@Override
			public void onEvent(final Integer value) {
				calls.add("first " + value);
			}
		});
		event.subscribe(new ValueEventListener<Integer>() {
			@Override
			public void onEvent(final Integer value) {
				calls.add("second " + value);
			}
		});
		event.fire(1);
		// Unlike a property, a value event delivers a repeated equal value again, and each firing
		// reaches the listeners in the order they subscribed.
		event.fire(1);
		assertEquals(asList("first 1", "second 1", "first 1", "second 1"), calls);
	}

	@Test
	public void eventNotifiesItsListeners() {
		final SimpleEvent event = SimpleEvent.create();
		final Recorder<Void> recorder = new Recorder<Void>();
		event.subscribe(recorder);
		event.fire();
		event.fire();
		assertEquals(asList("fired", "fired"), recorder.values);
	}

	@Test
	public void executorDeliversTheValueOfEachNotificationWhenItRuns() {
		final List<Runnable> tasks = new ArrayList<Runnable>();
		// This executor only queues tasks, so delivery happens when the test runs them, not during
		// subscribe or set.
		final Executor queue = new Executor() {
			@Override
			public void execute(final Runnable task) {
				tasks.add(task);
			}
		};
		final SimpleProperty<String> property = SimpleProperty.create("a");
		final Recorder<String> recorder = new Recorder<String>();
		property.subscribe(recorder, queue);
		property.set("b");
		assertEquals(asList(), recorder.values);
		for (final Runnable task : tasks) {
			task.run();
		}
		// Both tasks were queued before either ran, yet the first still delivers "a": each task
		// carries the value of its own notification, not the property's value at the time it runs.
		assertEquals(asList("a", "b"), recorder.values);
	}

	@Test
	public void binderReleasesEverySubscriptionIncludingAnAddedBinderOnce() {
		final SimpleProperty<String> property = SimpleProperty.create("a");
		final SimpleEvent event = SimpleEvent.create();
		final SimpleValueEvent<String> valueEvent = SimpleValueEvent.create();
		final Recorder<String> recorder = new Recorder<String>();
		final Binder inner = new Binder();
		inner.subscribe(valueEvent, recorder);
		final Binder outer = new Binder();
		outer.subscribe(property, recorder);
		outer.subscribe(event, recorder);
		// Adding inner makes outer's unsubscribe also release the value event subscription made
		// through inner.
		outer.add(inner);
		property.set("b");
		event.fire();
		valueEvent.fire("v");
		outer.unsubscribe();
		// A second unsubscribe on the binder is expected to pass quietly, unlike a second
		// unsubscribe on one handle.
		outer.unsubscribe();
		property.set("c");
		event.fire();
		valueEvent.fire("w");
		// "a" is the initial value sent on subscription, and nothing fired after the unsubscribe
		// appears.
		assertEquals(asList("a", "b", "fired", "v"), recorder.values);
	}

	@Test
	public void datasetInspectorReportsEventsValueEventsAndRealPropertyChanges() {
		final Dataset dataset = new Dataset();
		final ReadonlyValueEvent<String> inspector = BindingUtil.createDatasetInspector(dataset);
		final Recorder<String> recorder = new Recorder<String>();
		inspector.subscribe(recorder);
		dataset.opened.fire();
		dataset.volume.fire(5);
		dataset.title.set("outro");
		dataset.title.set("outro");
		((Event) dataset.declaredAsObject).fire();
		// The expected list shows the report formats: an event by its field name, a value event as
		// name/value and a property as name=value. The initial "intro" is not reported, the
		// repeated "outro" appears once, and the field declared as Object yields nothing even
		// though it holds an event.
		assertEquals(asList("opened", "volume/5", "title=outro"), recorder.values);
	}

	public static class Dataset {
		public final Event opened = SimpleEvent.create();
		public final ValueEvent<Integer> volume = SimpleValueEvent.create();
		public final Property<String> title = SimpleProperty.create("intro");
		public final Object declaredAsObject = SimpleEvent.create();
	}

	@Test
	public void nullValuesAreRefused() {
		final SimpleProperty<String> property = SimpleProperty.create("a");
		final SimpleValueEvent<String> event = SimpleValueEvent.create();
		final Recorder<String> recorder = new Recorder<String>();
		property.subscribe(recorder);
		event.subscribe(recorder);
		try {
			SimpleProperty.create(null);
			fail();
		} catch (final NullPointerException expected) {
		}
		try {
			property.set(null);
			fail();
		} catch (final NullPointerException expected) {
		}
		try {
			event.fire(null);
			fail();
		} catch (final NullPointerException expected) {
		}
		// Each null is expected to be refused with NullPointerException before any listener sees
		// it, so only the initial "a" is recorded.
		assertEquals(asList("a"), recorder.values);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unsubscribingOneHandleTwiceFails() {
		final ListenerHandle handle = SimpleEvent.create().subscribe(new Recorder<Void>());
		handle.unsubscribe();
		handle.unsubscribe();
	}

	@Test
	public void firingInsideOwnNotificationFailsAndLeavesTheEventUsable() {
		final SimpleValueEvent<Integer> event = SimpleValueEvent.create();
		final Recorder<Integer> recorder = new Recorder<Integer>();
		event.subscribe(recorder);
		event.subscribe(new ValueEventListener<Integer>() {
			@Override
			public void onEvent(final Integer value) {
				if (value == 1) {
					// Firing the same event from its own notification is expected to throw
					// IllegalStateException, and that exception propagates out of the outer
					// fire(1); the recorder, subscribed first, has already received 1.
					event.fire(2);
				}
			}
		});
		try {
			event.fire(1);
			fail();
		} catch (final IllegalStateException expected) {
			assertTrue(expected.getMessage().contains("inside a notification"));
		}
		// The failed nesting must not leave the event stuck in a notifying state, so this later
		// firing still reaches the recorder.
		event.fire(3);
		assertEquals(asList(1, 3), recorder.values);
	}

	@Test
	public void aListenerMayUnsubscribeItselfAndSubscribeAnotherWhileNotified() {
		final SimpleValueEvent<Integer> event = SimpleValueEvent.create();
		final Recorder<Integer> recorder = new Recorder<Integer>();
		// The one-element array lets the anonymous listener reach its own handle, which is only
		// assigned after subscribe returns.
		final ListenerHandle[] own = new ListenerHandle[1];
		own[0] = event.subscribe(new ValueEventListener<Integer>() {
			@Override
			public void onEvent(final Integer value) {
				own[0].unsubscribe();
				event.subscribe(new Recorder<Integer>(recorder.values));
			}
		});
		event.subscribe(recorder);
		event.fire(1);
		event.fire(2);
		// Trace: fire(1) reaches the self-removing listener, which subscribes a new recorder, and
		// the original recorder records 1; the new recorder misses that firing. fire(2) reaches
		// only the two recorders, which share one list, so the list becomes 1, 2, 2.
		assertEquals(asList(1, 2, 2), recorder.values);
	}

}
