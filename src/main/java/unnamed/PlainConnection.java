/*
 * Adapts commons-net's TelnetClient to BaseConnection. connect, disconnect, isConnected and the
 * streams come unchanged from TelnetClient; only options, the keep-alive and events are added
 * here.
 */
package unnamed;

import java.io.IOException;

import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TelnetCommand;
import org.apache.commons.net.telnet.TelnetOptionHandler;

import control.BaseConnection;

/**
 * The Telnet and Raw link: commons-net's TelnetClient as a BaseConnection.
 */
public final class PlainConnection extends TelnetClient implements BaseConnection
{
	@Override
	public final void addOption(TelnetOptionHandler option) throws InvalidTelnetOptionException, IOException
	{
		// Hands the handler to TelnetClient's own option registry.
		addOptionHandler(option);
	}

	/**
	 * The keep-alive: a Telnet NOP. Failures are only printed.
	 */
	@Override
	public final void sendKeepAlive()
	{
		try
		{
			// A NOP asks nothing of the server; it only sends bytes so the link stays in use.
			sendCommand((byte) TelnetCommand.NOP);
		}
		catch(final IOException ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public final void onEvent(final SessionEvent event)
	{
	}
}
