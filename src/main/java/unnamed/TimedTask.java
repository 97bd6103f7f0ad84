/*
 * Pairs a Runnable with an absolute run time in milliseconds. Ordering compares only that time, so
 * tasks with equal times compare as 0.
 */
package unnamed;

public final class TimedTask implements Comparable<TimedTask> {

  long executeTime;
  Runnable task;

  TimedTask(long executeTime, Runnable task) {
    this.executeTime = executeTime;
    this.task = task;
  }

  @Override
  public final int compareTo(TimedTask tt) {
    if (executeTime > tt.executeTime) {
      return 1;
    } else if (executeTime == tt.executeTime) {
      return 0;
    } else {
      return -1;
    }
  }
}
