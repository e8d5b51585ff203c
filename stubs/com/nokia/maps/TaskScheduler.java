// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): runs a task later, off the caller's stack.
package com.nokia.maps;

public class TaskScheduler {
    public static void post(Runnable task) {
        ExecutorProvider.getExecutor().execute(task);
    }
}
