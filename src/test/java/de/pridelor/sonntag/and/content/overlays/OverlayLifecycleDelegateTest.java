/*
 * Pins down when OverlayLifecycleDelegate calls onAutoStart. CountingDelegate counts those calls
 * and adds visibility blockers straight into _visibilityBlockers. Each test drives onNear,
 * onInView, onFocus, onUnfocus and removeVisibilityBlocker in a set order. Executors that only
 * queue runnables let a test run each step by hand, while BackgroundExecutor waits out real
 * delays.
 */
package de.pridelor.sonntag.and.content.overlays;

import static org.junit.Assert.assertEquals;

import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When OverlayLifecycleDelegate auto-starts its overlay: once in view, focused and unblocked,
 * at once, on the executor or after a delay, and once per focus.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayLifecycleDelegateTest {

    private static class CountingDelegate extends OverlayLifecycleDelegate {
        final AtomicInteger starts = new AtomicInteger();

        CountingDelegate(int autoStartDelay, Executor executor) {
            // The second argument is true, and the delay and executor come from each test; the
            // other references are passed as null.
            super(null, true, autoStartDelay, executor, null, new SignalFactory());
        }

        @Override
        public void onAutoStart() {
            starts.incrementAndGet();
        }

        void block(Object blocker) {
            // Adds a blocker directly, without any method of the delegate, so adding one starts
            // nothing.
            _visibilityBlockers.add(blocker);
        }
    }

    @Test
    public void withoutDelayNorExecutorItStartsAtOnceWhenInViewFocusedAndUnblocked() {
        CountingDelegate delegate = new CountingDelegate(0, null);
        // Being in view alone, or focused while a blocker is held, starts nothing; removing the
        // last blocker starts at once when there is neither a delay nor an executor.
        delegate.onNear(0, WindowLocation.CURRENT);
        delegate.onInView();
        assertEquals(0, delegate.starts.get());
        Object blocker = new Object();
        delegate.block(blocker);
        delegate.onFocus();
        assertEquals(0, delegate.starts.get());
        delegate.removeVisibilityBlocker(blocker);
        assertEquals(1, delegate.starts.get());

        // A cancel after the start keeps it, so the overlay does not start twice in one focus.
        delegate.onNear(0, WindowLocation.CURRENT);
        delegate.onInView();
        delegate.onFocus();
        assertEquals(1, delegate.starts.get());
        delegate.onUnfocus();
        delegate.onFocus();
        assertEquals(2, delegate.starts.get());
    }

    @Test
    public void withoutDelayAGivenExecutorRunsTheStart() {
        final List<Runnable> queued = new ArrayList<Runnable>();
        // This executor only queues runnables, so the start is held until the test runs it.
        CountingDelegate delegate = new CountingDelegate(0, queued::add);
        delegate.onInView();
        delegate.onFocus();
        assertEquals(0, delegate.starts.get());
        assertEquals(1, queued.size());
        queued.get(0).run();
        assertEquals(1, delegate.starts.get());
    }

    @Test
    public void aBlockerAddedWhileADelayedStartWaitsHoldsTheStartUntilItIsRemoved() {
        final List<Runnable> queued = new ArrayList<Runnable>();
        // With a 10 ms delay, the first queued runnable is the delayed start. A blocker added
        // before it runs stops it, and removing the blocker queues a second runnable that starts
        // the overlay.
        CountingDelegate delegate = new CountingDelegate(10, queued::add);
        delegate.onInView();
        delegate.onFocus();
        Object blocker = new Object();
        delegate.block(blocker);
        queued.get(0).run();
        assertEquals(0, delegate.starts.get());

        delegate.removeVisibilityBlocker(blocker);
        assertEquals(2, queued.size());
        queued.get(1).run();
        assertEquals(1, delegate.starts.get());
    }

    @Test
    public void aDelayedStartWaitsOnTheExecutorAndIsCancelledByUnfocus() throws Exception {
        // Unfocusing within the 500 ms delay cancels the start; the 700 ms sleep outlasts the
        // delay to show it never fires.
        CountingDelegate delegate = new CountingDelegate(500, new BackgroundExecutor());
        delegate.onInView();
        delegate.onFocus();
        delegate.onUnfocus();
        Thread.sleep(700);
        assertEquals(0, delegate.starts.get());

        // A new focus begins a fresh wait, so nothing has started yet; the loop then polls for up
        // to 3 seconds.
        delegate.onFocus();
        assertEquals(0, delegate.starts.get());
        for (int i = 0; i < 300 && delegate.starts.get() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, delegate.starts.get());
    }
}
