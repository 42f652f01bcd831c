/*
 * Tests BackgroundTask through a subclass that records each callback and whether it ran on the
 * main looper, using a one-thread pool as its executor. finishWork shuts the pool down, waits up
 * to 5 seconds for it to drain, and then idles the main looper. That runs the callbacks posted
 * there before the asserts compare the recorded order.
 */
package com.s.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    /**
     * Not final, so the last test can set it to null and check execute when there is no executor.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    private final List<String> calls = new ArrayList<String>();

    /** Records each callback and whether it ran on the main thread */
    private class Task extends BackgroundTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            calls.add("background main=" + onMain());
            // Sent from the pool thread, it is expected to arrive as "progress 50 main=true".
            publishProgress(50);
            return params[0] + " done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            calls.add("progress " + values[0] + " main=" + onMain());
        }

        @Override
        protected void onPostExecute(String result) {
            calls.add("result " + result + " main=" + onMain());
        }

        @Override
        protected void onCancelled() {
            calls.add("cancelled main=" + onMain());
        }

        @Override
        protected ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void finishWork() throws InterruptedException {
        // Idling comes last because the pool thread posts the main-thread callbacks; idling
        // earlier could run before they are posted and miss them.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void executeRunsOnExecutorAndDeliversOnMainThread() throws Exception {
        new Task().execute("work");
        finishWork();
        assertEquals(Arrays.asList("background main=false", "progress 50 main=true", "result work done main=true"), calls);
    }

    @Test
    public void cancelOfQueuedTaskGivesOnCancelledInsteadOfResult() throws Exception {
        Task task = new Task();
        assertTrue(task.cancel(true));
        task.execute("work");
        finishWork();
        assertEquals(Arrays.asList("cancelled main=true"), calls);
    }

    @Test
    public void executeRunsOnceAndNeedsAnExecutor() {
        Task task = new Task();
        task.execute("work");
        try {
            task.execute("work");
            fail();
        } catch (IllegalStateException expected) {
        }
        executor = null;
        assertNull(new Task().execute("work"));
    }
}
