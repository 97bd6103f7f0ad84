/*
 * Lets Connection treat the shell and the end-of-session registrations alike; each receives length
 * bytes starting at index 0 of data.
 */
package unnamed;

import java.io.IOException;

/**
 * A target that the SSH session hands its data to: the shell it writes to, or a registration told
 * of the session's end. send(null, 0) tells the end.
 */
interface Channel {

  void send(byte[] data, int length) throws IOException;
}
