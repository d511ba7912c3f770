/*
 * Background loop for TaskManager: it takes the first state-0 task and marks it 1 while its job
 * runs. The task then becomes 3 on success or 2 on an exception, in which case the task's error
 * handler runs and both failures are logged. The loop pauses 100 ms between tasks, and when no
 * state-0 task remains it hands back to TaskManager.setRunning.
 */
package app.manager;

import model.Task;
import app.popup.Log;

final class TaskRunner implements Runnable {

    private TaskManager owner;

    TaskRunner(TaskManager owner) {
        this.owner = owner;
    }

    public final void run() {
        Task task = TaskManager.nextTask(owner);
        while (task != null) {
            if (TaskManager.getTasks(owner).size() > 0) {
                if (task != null && task.getJob() != null) {
                    try {
                        task.setState(1);
                        task.getJob().perform();
                        task.setState(3);
                    } catch (Exception ex) {
                        task.setState(2);
                        ex.toString();
                        if (task.getErrorHandler() != null) {
                            try {
                                task.getErrorHandler().perform();
                            } catch (Exception x) {
                                Log.error("TaskManager.start.getExceptionHandling.execute", x);
                            }
                        }
                        Log.error("TaskManager.start.getExceptionHandling.getJob.execute", ex);
                    }
                }
            }
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                // do nothing
            }
            task = TaskManager.nextTask(owner);
        }
        // setRunning checks again under the manager lock, so a task added after the last nextTask
        // call still gets a new runner.
        TaskManager.setRunning(owner, false);
    }

}
