/*
 * Runs a connection's closing steps. It calls owner.pump() and reports an IOException through
 * owner.fail(e, false). It then sends a null, zero-length message to the owner's channel, if one
 * is set, and to every registered target.
 */
package unnamed;

import java.io.IOException;

final class CloseTask implements Runnable {

  private Connection owner;

  CloseTask(Connection owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      owner.pump();
    } catch (IOException e) {
      owner.fail(e, false);
    }
    if (owner.channel != null) {
      try {
        owner.channel.send(null, 0);
      } catch (IOException e) {
      }
    }
    // Errors from one target are ignored, so the remaining registrations still receive the
    // message.
    for (int i = 0; i < owner.registrations.size(); i++) {
      Registration reg = owner.registrations.elementAt(i);
      try {
        reg.target.send(null, 0);
      } catch (Exception e) {
      }
    }
  }
}
