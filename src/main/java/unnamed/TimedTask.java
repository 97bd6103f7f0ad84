package unnamed;

public final class TimedTask implements Comparable {

  long executeTime;
  Runnable task;

  TimedTask(long executeTime, Runnable task) {
    this.executeTime = executeTime;
    this.task = task;
  }

  /**
   * Orders earliest first. Equal times keep insertion order because Collections.sort is stable.
   */
  @Override
  public final int compareTo(Object arg0) {
    TimedTask tt = (TimedTask) arg0;
    if (executeTime > tt.executeTime) {
      return 1;
    } else if (executeTime == tt.executeTime) {
      return 0;
    } else {
      return -1;
    }
  }
}
