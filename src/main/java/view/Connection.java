package view;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.net.SocketException;

import javax.swing.JTabbedPane;

import control.BaseConnection;
import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.SuppressGAOptionHandler;
import org.apache.commons.net.telnet.TerminalTypeOptionHandler;
import org.apache.commons.net.telnet.WindowSizeOptionHandler;

import unnamed.PlainConnection;
import unnamed.TelnetSession;
import unnamed.TerminalEmulation;
import unnamed.TerminalProtocol;

/**
 * Owns one terminal session. It builds the link from the protocol name and the channel from the
 * emulation name. A Display then shows the channel's output.
 */
public final class Connection
{
	BaseConnection link;
	TerminalScreen channel;
	Display screen;
	private String host;
	private int port;
	private Thread thread;
	private HauptFenster mainWindow;
	private int version;
	private TerminalEmulation mode;
	private TerminalProtocol protocol;
	
	public Connection(final int scrollMax, final int pageSize, final int chunkSize, final int linesPerPage, final boolean overflow, final boolean autoFlush,
		final boolean autoRefresh, final int gap, final int pad, final Font font, final JTabbedPane container, final HauptFenster mainWindow, final String host,
		final int port, final boolean firstReserved, final boolean secondReserved, final boolean thirdReserved, final boolean fourthReserved, final String emulation, final String protocol,
		final int version, final boolean keepAlive, final int keepAliveValue, final int timerControl, final boolean pipe, final boolean swap,
		final int resumeHandle, final String loginName, final boolean tabs, final String customProtocol, final int filterType, final boolean initRelated)
	{
		this.host = host;
		this.port = port;
		this.version = version;
		// valueOf throws IllegalArgumentException for a name that is not an enum constant, so
		// construction stops before any link is built.
		this.mode = (TerminalEmulation.valueOf(emulation));
		this.protocol = (TerminalProtocol.valueOf(protocol));
		// Codes 0, 1 and 2 each build a link. For any other code, link stays null and is handed on
		// as null to the channel.
		switch((this.protocol).getCode())
		{
			case 0:
				link = new PlainConnection();
				try
				{
					// Each option has its own try block, so a failing option is only printed and
					// the following options are still added.
					link.addOption(new TerminalTypeOptionHandler(loginName, true, true, true, true));
				}
				catch(final InvalidTelnetOptionException ex)
				{
					ex.printStackTrace();
				}
				catch(final IOException ex)
				{
					ex.printStackTrace();
				}
				try
				{
					link.addOption(new EchoOptionHandler(true, true, true, true));
				}
				catch(final InvalidTelnetOptionException ex)
				{
					ex.printStackTrace();
				}
				catch(final IOException ex)
				{
					ex.printStackTrace();
				}
				try
				{
					link.addOption(new SuppressGAOptionHandler(true, true, true, true));
				}
				catch(final InvalidTelnetOptionException ex)
				{
					ex.printStackTrace();
				}
				catch(final IOException ex)
				{
					ex.printStackTrace();
				}
				try
				{
					link.addOption(new WindowSizeOptionHandler(linesPerPage, chunkSize, true, false, true, false));
				}
				catch(final InvalidTelnetOptionException ex)
				{
					ex.printStackTrace();
				}
				catch(final IOException ex)
				{
					ex.printStackTrace();
				}
				break;
			case 1:
				if(emulation.equals("SCOANSI"))
				{
					link = new TelnetSession(loginName, chunkSize, linesPerPage, host, port, mainWindow, keepAlive);
				}
				else
				{
					link = new TelnetSession(loginName, chunkSize, linesPerPage, host, port, mainWindow, keepAlive);
				}
				break;
			case 2:
				// This is a JVM-wide system property, so it affects every socket the process opens
				// afterwards, not just this link.
				System.setProperty("java.net.preferIPv4Stack", "true");
				link = new PlainConnection();
				break;
		}
		// Codes 0, 2, 3 and any unlisted code get an AnsiTerminal; only code 1 gets a
		// ConnectionView.
		switch((mode).getCode())
		{
			case 0:
			case 2:
			case 3:
			{
				this.channel = new AnsiTerminal(pageSize, this.link, chunkSize, linesPerPage, overflow, autoFlush, true, 8, pad, mainWindow, this.version,
						keepAliveValue, mode.getCode(), pipe, timerControl, swap, resumeHandle);
				break;
			}
			case 1:
			{
				this.channel = new ConnectionView(pageSize, link, chunkSize, linesPerPage, overflow, autoFlush, true, 8, pad, mainWindow, this.version);
				break;
			}
			default:
			{
				this.channel = new AnsiTerminal(pageSize, this.link, chunkSize, linesPerPage, overflow, autoFlush, true, 8, pad, mainWindow, this.version,
						keepAliveValue, mode.getCode(), pipe, timerControl, swap, resumeHandle);
				break;
			}
		}
		// Built after the channel because the Display takes the channel as its content source.
		this.screen = new Display(this.channel, font, null, container, mainWindow, scrollMax, pipe, timerControl, customProtocol, tabs, filterType,
				initRelated);
		this.host = host;
		this.port = port;
		this.mainWindow = mainWindow;
	}
	
	/**
	 * Stops the receive thread before closing the link. An IOException from closing is only
	 * printed.
	 */
	public final void disconnect()
	{
		markDisconnected();
		try
		{
			mainWindow.getStatusField().setText("Getrennt");
			mainWindow.getStatusField().setForeground(Color.red);
			link.disconnect();
		}
		catch(final IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public final void markDisconnected()
	{
		mainWindow.getStatusField().setText("Getrennt");
		mainWindow.getStatusField().setForeground(Color.red);
		// Expects connect() to have run first, since thread is assigned only there.
		this.thread.stop();
	}
	
	/**
	 * The status reads as connected before link.connect returns, so it shows that state while the
	 * connect is pending or failing.
	 */
	public final void connect()
	{
		try
		{
			mainWindow.getStatusField().setText("Verbunden");
			mainWindow.getStatusField().setForeground(Color.black);
			link.connect(host, port);
			// The link, its input and the display source are wired only after connect succeeds; a
			// failure skips all three.
			channel.setConnection(link);
			channel.setInput(link.getInputStream());
			screen.setSource(channel.getOutput());
		}
		catch(final SocketException ex)
		{
			// error message written to the terminal one character at a time
			channel.putChar(83);
			channel.putChar(101);
			channel.putChar(114);
			channel.putChar(118);
			channel.putChar(101);
			channel.putChar(114);
			channel.putChar(32);
			channel.putChar(78);
			channel.putChar(105);
			channel.putChar(99);
			channel.putChar(104);
			channel.putChar(116);
			channel.putChar(32);
			channel.putChar(101);
			channel.putChar(114);
			channel.putChar(114);
			channel.putChar(101);
			channel.putChar(105);
			channel.putChar(99);
			channel.putChar(98);
			channel.putChar(97);
			channel.putChar(114);
			channel.lineFeed();
			channel.refresh();
			// Set after the terminal message so the failure replaces the status set at the start
			// of connect.
			mainWindow.getStatusField().setText("Server nicht erreichbar");
			mainWindow.getStatusField().setForeground(Color.red);
			ex.printStackTrace();
		}
		catch(final IOException ex)
		{
			// error message written to the terminal one character at a time
			channel.putChar(83);
			channel.putChar(101);
			channel.putChar(114);
			channel.putChar(118);
			channel.putChar(101);
			channel.putChar(114);
			channel.putChar(32);
			channel.putChar(78);
			channel.putChar(105);
			channel.putChar(99);
			channel.putChar(104);
			channel.putChar(116);
			channel.putChar(32);
			channel.putChar(101);
			channel.putChar(114);
			channel.putChar(114);
			channel.putChar(101);
			channel.putChar(105);
			channel.putChar(99);
			channel.putChar(98);
			channel.putChar(97);
			channel.putChar(114);
			channel.lineFeed();
			channel.refresh();
			mainWindow.getStatusField().setText("Server nicht erreichbar");
			mainWindow.getStatusField().setForeground(Color.red);
			ex.printStackTrace();
		}
		// Reached whether or not connecting succeeded, so a receive thread is started after a
		// failure too.
		this.thread = new Thread(new ReceiveLoop(this));
		this.thread.start();
	}
	
	/**
	 * Returns false both when the link reports no connection and when asking it throws.
	 */
	public final boolean isConnected()
	{
		try
		{
			return link.isConnected();
		}
		catch(final IOException ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	public final void flush()
	{
		channel.reset();
	}

}
