/*
 * Queues tasks and runs them one at a time on a background TaskRunner. addTask starts a runner
 * when none is running, and setRunning lets a finishing runner stop or hand off under the same
 * lock.
 */
package app.manager;

import java.util.Vector;

import model.Task;

final public class TaskManager {
    private static TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    private Vector tasks;
    private boolean running;

    private TaskManager() {
        tasks = new Vector();
        running = false;
    }

    /**
     * Only called with the manager lock held (from addTask and setRunning), so the flag and the
     * thread start change together.
     */
    private synchronized void startThread() {
        running = true;
        TaskRunner runner = new TaskRunner(this);
        Thread thread = new Thread(runner);
        thread.start();
    }

    public final synchronized void addTask(
            Task task
    ) {
        tasks.addElement(task);
        if (!running) {
            startThread();
        }
    }

    /**
     * Returns the first task in state 0; finished tasks stay in the vector and are passed over.
     */
    static Task nextTask(TaskManager manager) {
        Task item;
        for (int i = 0; i < manager.tasks.size(); i++) {
            item = (Task) manager.tasks.elementAt(i);
            if (item.getState() == 0) {
                return item;
            }
        }
        return null;
    }

    static Vector getTasks(TaskManager manager) {
        return manager.tasks;
    }

    /**
     * Always clears the flag whatever is passed; a task added since the runner last looked gets a
     * new runner.
     */
    static void setRunning(TaskManager manager, boolean running) {
        synchronized (manager) {
            manager.running = false;
            if (nextTask(manager) != null) {
                manager.startThread();
            }
        }
    }
}
