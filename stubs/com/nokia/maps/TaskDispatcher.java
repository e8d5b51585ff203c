// Stand-in for an internal class of the HERE Android SDK 3.x (not served by any registry): posts a listener call off the caller's stack.
package com.nokia.maps;

public class TaskDispatcher {
    public static void post(Runnable task) {
        TaskScheduler.post(task);
    }
}
