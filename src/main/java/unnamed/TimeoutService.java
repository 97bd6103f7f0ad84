/*
 * Runs timed tasks on one shared daemon thread. schedule adds a TimedTask to a queue kept in
 * execute-time order and starts or wakes the thread; cancel removes a task and wakes the thread.
 * Both methods touch queue and thread only under the queue lock.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.logging.Logger;

public class TimeoutService {

  final static Logger LOG = Logger.getLogger(TimeoutService.class.getName());

  final static LinkedList<TimedTask> queue = new LinkedList<TimedTask>();

  static Thread thread = null;

  public final static TimedTask schedule(long executeTime, Runnable task) {
    final TimedTask tt = new TimedTask(executeTime, task);
    synchronized (queue) {
      queue.add(tt);
      // Keeps the queue sorted by execute time, so the timer thread only needs to look at the
      // first entry.
      Collections.sort(queue);
      if (thread != null) {
        // Wakes the timer thread so it recomputes its wait for the new head.
        thread.interrupt();
      } else {
        // new thread is needed
        thread = new TimerThread();
        // A daemon thread, so a pending timeout never keeps the JVM running.
        thread.setDaemon(true);
        thread.start();
      }
    }
    return tt;
  }

  public final static void cancel(TimedTask tt) {
    synchronized (queue) {
      // A task no longer in the queue is simply not found; the thread is woken anyway.
      queue.remove(tt);
      if (thread != null) {
        thread.interrupt();
      }
    }
  }
}
