/*
 * One shared instance owns a single-thread executor. Tasks passed to execute therefore run on one
 * background thread, in submission order, never at the same time.
 */
package web;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs work off the UI thread, one task after another.
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
