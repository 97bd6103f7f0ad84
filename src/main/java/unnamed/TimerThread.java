/*
 * Runs the tasks in TimeoutService's queue once their time has come. It holds the queue's lock
 * throughout, so each task runs while the lock is held. When the queue is empty it clears
 * TimeoutService.thread and ends.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

final class TimerThread extends Thread {

  TimerThread() {

  }

  @Override
  public final void run() {

    synchronized (TimeoutService.queue) {

      while (true) {

        if (TimeoutService.queue.size() == 0) {
          TimeoutService.thread = null;
          // thread will be stopped when no entries in queue
          return;
        } else {
          long duration;
          final long current = System.currentTimeMillis();
          TimedTask ct = TimeoutService.queue.getFirst();
          // If the head entry is not yet due, the thread sleeps for the remaining time. The wait
          // releases the lock, and the loop then re-reads the head.
          if (ct.executeTime > current) {
            duration = ct.executeTime - current;
            try {
              TimeoutService.queue.wait(duration);
            } catch (InterruptedException e) {
            }
          } else {
            TimeoutService.queue.removeFirst();
            try {
              // Exceptions from a task are logged with their stack trace, so the loop goes on to
              // later entries.
              ct.task.run();
            } catch (Exception e) {
              StringWriter w = new StringWriter();
              e.printStackTrace(new PrintWriter(w));
              TimeoutService.LOG.severe("Exeception in Timeout handler:" + e.getMessage() + "(" + w.toString() + ")");
            }
          }
        }
      }
    }
  }
}
