/*
 * First-in, first-out list of Runnables that serves as an AnimationHost; run and runNext each
 * remove and execute the oldest task.
 */
package app.editor2;

import animation.AnimationHost;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue implements Runnable, AnimationHost {

    private Queue<Runnable> tasks = new LinkedList<>();

    public TaskQueue() {
    }

    @Override
    public void run() {
        tasks.poll().run();
    }

    @Override
    public void runNext() {
        // runNext returns without action when the queue is empty.
        if (tasks.isEmpty()) {
            return;
        }
        tasks.poll().run();
    }

    public void enqueue(Runnable runnable) {
        tasks.add(runnable);
    }
}
