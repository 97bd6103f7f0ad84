package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

final class TimerThread extends Thread {

  TimerThread() {

  }

  @Override
  public final void run() {

    // The queue lock is held for the whole loop. wait releases it while sleeping, but tasks run
    // with it held, so schedule and cancel block until a task returns.
    synchronized (Timer2.queue) {

      while (true) {

        if (Timer2.queue.size() == 0) {
          // Cleared under the lock, so the next schedule call starts a new thread.
          Timer2.thread = null;
          // thread will be stopped when no entries in queue
          return;
        } else {
          long duration;
          final long current = System.currentTimeMillis();
          TimedTask ct = Timer2.queue.getFirst();
          if (ct.executeTime > current) {
            duration = ct.executeTime - current;
            try {
              Timer2.queue.wait(duration);
            } catch (InterruptedException e) {
            }
          } else {
            // Removed before running, so a task that throws is not run again.
            Timer2.queue.removeFirst();
            try {
              ct.task.run();
            } catch (Exception e) {
              StringWriter w = new StringWriter();
              e.printStackTrace(new PrintWriter(w));
              Timer2.LOG.severe("Exeception in Timeout handler:" + e.getMessage() + "(" + w.toString() + ")");
            }
          }
        }
      }
    }
  }
}
