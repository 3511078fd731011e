/*
 * Checks that a subscription whose handle is dropped without unsubscribe is reported when the
 * handle is collected. A default handler captures the report as an uncaught exception, and its
 * cause must name the leak and have a stack trace that runs through this test.
 */
package tv.velbedex.binding;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Runs in a JVM of its own, started with the system property named by
 * BindingUtil.CHECK_UNSUBSCRIBE_KEY set to "true" (see the pom).
 */
public class LeakCheckTest {

	@Test
	public void aCollectedHandleStillSubscribedReportsWhereItWasMade() throws InterruptedException {
		final AtomicReference<Throwable> reported = new AtomicReference<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(final Thread thread, final Throwable e) {
				reported.set(e);
			}
		});
		final SimpleProperty<String> property = SimpleProperty.create("a");
		// The returned handle is dropped at once, so it becomes unreachable.
		property.subscribe(new Recorder<String>());
		// Up to 100 rounds of collection, finalization and a 50 ms pause, stopping as soon as a
		// report arrives.
		for (int i = 0; i < 100 && reported.get() == null; i++) {
			System.gc();
			System.runFinalization();
			Thread.sleep(50);
		}
		final Throwable cause = reported.get().getCause();
		assertTrue(cause.getMessage().startsWith("Listener was not unsubscribed"));
		boolean madeHere = false;
		for (final StackTraceElement frame : cause.getStackTrace()) {
			madeHere |= frame.getClassName().equals(LeakCheckTest.class.getName());
		}
		assertTrue(madeHere);
	}

}
