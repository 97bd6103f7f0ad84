/*
 * Builds one sshj client per connect to a fixed host and port, and offers the steps in order:
 * connect, authenticate, an optional disconnect listener, openSession, then keep-alives and close.
 * connect guards the blocking socket connect with a TimeoutService task that disconnects the
 * client once connectTimeout runs out. openSession ties the end of each session to closing the
 * whole connection.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Logger;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.common.DisconnectReason;
import net.schmizz.sshj.common.Message;
import net.schmizz.sshj.common.SSHPacket;
import net.schmizz.sshj.transport.verification.HostKeyVerifier;
import net.schmizz.sshj.transport.verification.PromiscuousVerifier;
import net.schmizz.sshj.userauth.UserAuthException;

/**
 * An SSH connection (sshj) to host and port: connect, password login, sessions, keep-alives.
 * Each connect starts a new sshj client.
 */
public final class NetworkConnector {

  private static final Logger LOG = Logger.getLogger(NetworkConnector.class.getName());

  private String host;

  private int port;

  private SSHClient client;

  public NetworkConnector(String host, int port) {
    this.host = host;
    this.port = port;
  }

  /**
   * Connects and exchanges keys. A null verifier accepts the host key. The connect is given up
   * after connectTimeout ms, each step of the key exchange after kexTimeout ms.
   */
  public final void connect(HostKeyVerifier verifier, int connectTimeout, int kexTimeout) throws IOException {
    // Every later call acts on this newest client.
    client = new SSHClient();
    client.addHostKeyVerifier(verifier == null ? new PromiscuousVerifier() : verifier);
    client.getTransport().setTimeoutMs(kexTimeout);
    // The time is absolute: with connectTimeout 3000 started at t, close runs at t+3000 ms unless
    // it is cancelled first, and disconnects the client while connect is still waiting.
    final TimedTask timeout = TimeoutService.schedule(System.currentTimeMillis() + connectTimeout, new Runnable() {
      @Override
      public void run() {
        close();
      }
    });
    try {
      client.connect(host, port);
    } finally {
      // Cancelled in finally, so the timer never closes a connect that has already succeeded or
      // failed.
      TimeoutService.cancel(timeout);
    }
  }

  /**
   * Logs in with a password. Wrong credentials leave isAuthenticated() false.
   *
   * @throws IllegalArgumentException if the user name or the password is missing
   * @throws IOException if the connection fails or is not there
   */
  public final void authenticate(String user, String password) throws IOException {
    if (user == null || password == null) {
      throw new IllegalArgumentException("user name and password needed");
    }
    // client is set only by connect, so connect must run first.
    if (!client.isConnected()) {
      throw new SocketException("not connected to " + host + ":" + port);
    }
    try {
      client.authPassword(user, password);
    } catch (UserAuthException e) {
      // refused: isAuthenticated() stays false
    }
  }

  public final boolean isAuthenticated() {
    return client.isAuthenticated();
  }

  /**
   * The listener is told when the connection ends: the server drops it, or it is closed.
   */
  public final void addDisconnectListener(final DisconnectListener listener) {
    // sshj's reason and message are dropped; the listener only learns that the connection ended.
    client.getTransport().setDisconnectListener(new net.schmizz.sshj.transport.DisconnectListener() {
      @Override
      public void notifyDisconnect(DisconnectReason reason, String message) {
        listener.onDisconnect();
      }
    });
  }

  /**
   * A session on this connection; its end closes the connection.
   */
  public final Connection openSession() {
    final Connection session = new Connection(client);
    final Registration end = new Registration();
    // The data is ignored: any send, including the null end signal, closes the connection.
    end.target = new Channel() {
      @Override
      public void send(byte[] data, int length) {
        close();
      }
    };
    session.registrations.add(end);
    return session;
  }

  /** Sends an SSH_MSG_IGNORE. */
  public final void sendKeepAlive() throws IOException {
    // The server discards an ignore message, but it still puts traffic on the link.
    client.getTransport().write(new SSHPacket(Message.IGNORE).putString(""));
  }

  public final void close() {
    try {
      // This is also the timeout action of connect, so it can run while connect is still in
      // progress.
      client.disconnect();
    } catch (IOException e) {
      LOG.severe("SSH disconnect: " + e);
    }
  }
}
