/*
 * Worker thread that takes byte messages from the front of the owner's pending list and passes
 * each to owner.process. It holds the list's lock only while taking a message.
 */
package unnamed;

import java.io.IOException;

final class QueueWorker extends Thread {

  private Connection owner;

  QueueWorker(Connection owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {

    byte[] message;

    while (true) {

      synchronized (owner.pending) {
        if (owner.pending.size() == 0) {
          try {
            // Waits up to two seconds for a message. If the list is still empty afterwards, the
            // worker clears itself from the owner and ends.
            owner.pending.wait(2000);
          } catch (InterruptedException e) {
            // ignore
          }
          if (owner.pending.size() == 0) {
            // stop worker
            owner.setWorker(null);
            return;
          }
        }
        message = owner.pending.remove(0);
      }
      try {
        owner.process(message);
      } catch (IOException e) {
        return;
      }
    }
  }
}
