/*
 * Wraps one sshj session. requestPty opens it and allocates a pty, and startShell starts the shell
 * and binds channel and input to it. Terminal writes never touch the network directly: they are
 * copied into pending, and a single QueueWorker, started on the first write, lets pump and process
 * forward them in order to channel. pending is the lock shared by the writers and the draining
 * side.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.PTYMode;
import net.schmizz.sshj.connection.channel.direct.Session;

/**
 * An SSH session (sshj) with a pty and a shell. What is written to its output stream is queued in
 * pending and written to the shell by a QueueWorker; close() runs CloseTask.
 */
public final class Connection {

  private static final Logger LOG = Logger.getLogger(Connection.class.getName());

  /** Chunks written to the output stream and not yet sent to the shell. */
  final Vector<byte[]> pending = new Vector<byte[]>();

  /** Told the end of the session by CloseTask. */
  final Vector<Registration> registrations = new Vector<Registration>();

  /** The shell, set by startShell. */
  Channel channel;

  private QueueWorker worker;

  private SSHClient client;

  private Session session;

  private InputStream input;

  private final OutputStream output = new OutputStream() {
    @Override
    public void write(int b) {
      write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) {
      synchronized (pending) {
        // The slice is copied so the caller may reuse its buffer at once; with off 2 and len 3,
        // the chunk holds b[2..4].
        pending.add(Arrays.copyOfRange(b, off, off + len));
        // The check and the start both happen under the pending lock, so concurrent first writes
        // start only one worker.
        if (worker == null) {
          setWorker(new QueueWorker(Connection.this));
          worker.start();
        }
        // Wakes one thread waiting on pending, if any, now that a chunk is queued.
        pending.notify();
      }
    }
  };

  Connection(SSHClient client) {
    this.client = client;
  }

  /**
   * Opens the session on the connection and asks for a pty of the terminal type and size.
   */
  public final void requestPty(String term, int columns, int rows, int width, int height, Map<PTYMode, Integer> modes) throws IOException {
    // session stays null until this runs, and startShell uses it, so requestPty must come first.
    session = client.startSession();
    session.allocatePTY(term, columns, rows, width, height, modes == null ? Collections.<PTYMode, Integer>emptyMap() : modes);
  }

  public final void startShell() throws IOException {
    final Session.Shell shell = session.startShell();
    final OutputStream toShell = shell.getOutputStream();
    input = shell.getInputStream();
    channel = new Channel() {
      @Override
      public void send(byte[] data, int length) throws IOException {
        // Null data, the end signal of Channel, closes the session instead of writing to it.
        if (data == null) {
          session.close();
        } else {
          toShell.write(data, 0, length);
          toShell.flush();
        }
      }
    };
  }

  public final InputStream getInputStream() {
    return input;
  }

  public final OutputStream getOutputStream() {
    return output;
  }

  public final void close() {
    // Runs CloseTask on the calling thread, so close returns only when it is done.
    new CloseTask(this).run();
  }

  final void setWorker(QueueWorker worker) {
    this.worker = worker;
  }

  /** Writes one queued chunk to the shell. */
  final void process(byte[] message) throws IOException {
    // Until startShell runs, channel is null, and a chunk that has already been taken off the
    // queue is dropped.
    if (channel != null) {
      channel.send(message, message.length);
    }
  }

  /** Writes everything still pending to the shell. */
  final void pump() throws IOException {
    while (true) {
      byte[] message;
      // Only the removal is locked; the send runs outside the lock, so writers are not blocked
      // during the network write.
      synchronized (pending) {
        if (pending.size() == 0) {
          return;
        }
        // remove(0) takes the oldest chunk, which keeps the write order.
        message = pending.remove(0);
      }
      process(message);
    }
  }

  /** Reports a failure; open is false when it happened while the session was closing. */
  final void fail(IOException e, boolean open) {
    LOG.severe("SSH session" + (open ? ": " : " (closing): ") + e);
  }
}
