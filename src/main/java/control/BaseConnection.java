/*
 * Declares what the terminal needs from any server link, whatever the protocol: connect to a host
 * and port, read and write through the streams, poll isConnected, send keep-alives and disconnect.
 * PlainConnection covers Telnet and Raw with commons-net, and SshSession covers SSH.
 */
package control;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetOptionHandler;

import unnamed.SessionEvent;

/**
 * A link to a server (Telnet, SSH or Raw) as a terminal session uses it: connect, the streams,
 * the keep-alive and the close.
 */
public interface BaseConnection
{
	void connect(String host, int port) throws IOException;

	void disconnect() throws IOException;

	boolean isConnected() throws IOException;

	InputStream getInputStream();

	OutputStream getOutputStream();

	/**
	 * Sends a keep-alive to the server.
	 */
	void sendKeepAlive();

	/**
	 * Both shown implementations, PlainConnection and SshSession, ignore the event.
	 */
	void onEvent(SessionEvent event);

	/**
	 * Adds a Telnet option that is negotiated on connect; links without Telnet options ignore it.
	 */
	default void addOption(TelnetOptionHandler option) throws InvalidTelnetOptionException, IOException
	{
	}
}
