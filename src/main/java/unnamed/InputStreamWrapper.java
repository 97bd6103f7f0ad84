/*
 * Wraps the shell's input stream so that the Connection closes when the terminal reaches the end
 * of the stream or closes the stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * The input of an SSH session as the terminal reads it. The end of the stream (the shell has ended)
 * and close() close the session.
 */
final class InputStreamWrapper extends FilterInputStream {

  private Connection owner;

  InputStreamWrapper(Connection owner) {
    super(owner.getInputStream());
    this.owner = owner;
  }

  @Override
  public final int read() throws IOException {
    final int b = super.read();
    // Only this single-byte read checks for -1; bulk reads pass through unchecked.
    if (b == -1) {
      owner.close();
    }
    return b;
  }

  @Override
  public final void close() {
    owner.close();
  }
}
