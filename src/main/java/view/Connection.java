/*
 * Holds one terminal session for a tab. The constructor chooses a transport from the protocol code
 * and a terminal view from the emulation code, then wraps that view in a Display. connect opens
 * the transport, gives the terminal the link and its input stream, and gives the Display the
 * terminal's output. It then starts a ReceiveLoop thread, which runs the terminal's readLoop.
 * disconnect and markDisconnected set a red status in the main window and stop that thread.
 * connect must therefore run before either of them. link, channel, screen and thread are the
 * shared state behind these calls.
 */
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
import unnamed.SshSession;
import unnamed.TerminalEmulation;
import unnamed.TerminalProtocol;

public final class Connection
{
	/**
	 * These three fields are package-visible, and ReceiveLoop reads channel through them. thread
	 * is assigned only in connect.
	 */
	BaseConnection link;
	TerminalScreen channel;
	Display screen;
	private String host;
	private int port;
	private Thread thread;
	private HauptFenster mainWindow;
	private int tabIndex;
	private TerminalEmulation emulation;
	private TerminalProtocol protocol;
	
	public Connection(final int keyboardLayout, final int scrollBuffer, final int rows, final int columns, final boolean holdScreen, final boolean lineWrap,
		final boolean autoRefresh, final int gap, final int charset, final Font font, final JTabbedPane container, final HauptFenster mainWindow, final String host,
		final int port, final boolean firstReserved, final boolean secondReserved, final boolean thirdReserved, final boolean fourthReserved, final String terminalType, final String protocol,
		final int tabIndex, final boolean rememberUserData, final int keepAlive, final int sevenBit7Charset, final boolean sevenBit, final boolean sendDelayActive,
		final int sendDelay, final String terminalEmulation, final boolean clearBlanks, final String copyFilter, final int language, final boolean initRelated)
	{
		this.host = host;
		this.port = port;
		this.tabIndex = tabIndex;
		this.emulation = TerminalEmulation.valueOf(terminalType);
		this.protocol = TerminalProtocol.valueOf(protocol);
		// Protocol code 0 builds a PlainConnection with four telnet option handlers. Code 1 builds
		// an SshSession, and code 2 sets an IPv4 preference and builds a PlainConnection with no
		// options. No other code assigns link.
		switch(this.protocol.getCode())
		{
			case 0:
				link = new PlainConnection();
				// Each addOption call has its own try block. If one option fails, its stack trace
				// is printed and the remaining options are still added.
				try
				{
					link.addOption(new TerminalTypeOptionHandler(terminalEmulation, true, true, true, true));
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
					// The window size is sent as columns first, then rows, taken from the
					// constructor's dimensions.
					link.addOption(new WindowSizeOptionHandler(columns, rows, true, false, true, false));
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
				if(terminalType.equals("SCOANSI"))
				{
					link = new SshSession(terminalEmulation, rows, columns, host, port, mainWindow, rememberUserData);
				}
				else
				{
					link = new SshSession(terminalEmulation, rows, columns, host, port, mainWindow, rememberUserData);
				}
				break;
			case 2:
				// This is a system property, so it applies to the whole process rather than to
				// this link alone.
				System.setProperty("java.net.preferIPv4Stack", "true");
				link = new PlainConnection();
				break;
		}
		// Emulation codes 0, 2 and 3, and any unlisted code, get an AnsiTerminal. Only code 1 gets
		// a ConnectionView, which takes no keep-alive, seven-bit or send-delay settings.
		switch(emulation.getCode())
		{
			case 0:
			case 2:
			case 3:
			{
				this.channel = new AnsiTerminal(scrollBuffer, this.link, rows, columns, holdScreen, lineWrap, true, 8, charset, mainWindow, this.tabIndex,
						keepAlive, emulation.getCode(), sevenBit, sevenBit7Charset, sendDelayActive, sendDelay);
				break;
			}
			case 1:
			{
				this.channel = new ConnectionView(scrollBuffer, link, rows, columns, holdScreen, lineWrap, true, 8, charset, mainWindow, this.tabIndex);
				break;
			}
			default:
			{
				this.channel = new AnsiTerminal(scrollBuffer, this.link, rows, columns, holdScreen, lineWrap, true, 8, charset, mainWindow, this.tabIndex,
						keepAlive, emulation.getCode(), sevenBit, sevenBit7Charset, sendDelayActive, sendDelay);
				break;
			}
		}
		// Every branch of the emulation switch assigns channel, so the Display always wraps a
		// terminal built from this same link.
		this.screen = new Display(this.channel, font, null, container, mainWindow, keyboardLayout, sevenBit, sevenBit7Charset, copyFilter, clearBlanks, language,
				initRelated);
		this.host = host;
		this.port = port;
		this.mainWindow = mainWindow;
	}
	
	public final void disconnect()
	{
		// The status is updated and the receive thread stopped before link.disconnect closes the
		// transport.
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
		// thread is set only in connect, so this call requires connect to have run first.
		this.thread.stop();
	}
	
	public final void connect()
	{
		try
		{
			// The status text is set before the connect attempt. The catch blocks below overwrite
			// it in red if the attempt throws.
			mainWindow.getStatusField().setText("Verbunden");
			mainWindow.getStatusField().setForeground(Color.black);
			link.connect(host, port);
			// The order matters: the terminal receives the link and its input stream before the
			// Display asks the terminal for its output.
			channel.setConnection(link);
			channel.setInput(link.getInputStream());
			screen.setOutput(channel.getOutput());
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
			mainWindow.getStatusField().setText("Server nicht erreichbar");
			mainWindow.getStatusField().setForeground(Color.red);
			// SocketException is a subclass of IOException, so its catch has to come first. The
			// IOException block below writes the same characters and status for every other I/O
			// failure.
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
		// The receive thread starts after either outcome of the try. Its run calls
		// channel.readLoop and ends when that throws an IOException.
		this.thread = new Thread(new ReceiveLoop(this));
		this.thread.start();
	}
	
	public final boolean isConnected()
	{
		try
		{
			// If the link's check throws an IOException, the stack trace is printed and false is
			// returned.
			return link.isConnected();
		}
		catch(final IOException ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	public final void resetTerminal()
	{
		// Only the terminal is reset; the link and the receive thread are left unchanged.
		channel.reset();
	}

}
