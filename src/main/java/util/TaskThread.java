package util;

/**
 * A named worker thread that runs one Task. setTask starts the task on a new thread; shutdown stops
 * the task and waits for the thread to end.
 */
public class TaskThread {
    public final String name;
    public int priority = Thread.NORM_PRIORITY;
    public Task task;
    public Thread thread;

    public TaskThread(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public synchronized void setTask(Task task) {
        this.task = task;
        thread = new Thread(task, name + "-" + task.name);
        thread.setPriority(priority);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops the task, waits up to joinTimeout ms for its thread, then interrupts it and waits up to
     * shutdownTimeout ms more.
     */
    public void shutdown(long joinTimeout, long shutdownTimeout) {
        Task current;
        Thread worker;
        synchronized (this) {
            current = task;
            worker = thread;
            task = null;
            thread = null;
        }
        if (current == null) {
            return;
        }
        current.stop();
        try {
            worker.join(joinTimeout);
            if (worker.isAlive()) {
                worker.interrupt();
                worker.join(shutdownTimeout);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (worker.isAlive()) {
            Logger.warn("TaskThread", "Thread " + worker.getName() + " did not stop", null);
        }
    }

    public abstract static class Task implements Runnable {
        public final String name;

        public Task(String name) {
            this.name = name;
        }

        public abstract void stop();
    }
}
