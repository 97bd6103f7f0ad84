/*
 * Runs Telnet and Raw sessions of the main window against a loopback ServerSocket that each test
 * instance owns. start() writes the settings, builds the window, accepts its connection and copies
 * every byte the window sends into a shared buffer on a daemon thread. The tests then write to the
 * accepted socket and poll the screen rows or that buffer. Menu clicks go through onEdt and wait,
 * because these sessions open no Login dialog, so assertions may follow at once. Teardown closes
 * the listener, restores the default RepaintManager, disposes the window and deletes the settings
 * file.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Telnet and Raw sessions of the main window against an in-test server: what the server sends
 * reaches the screen, what is typed reaches the server, and the ends of a connection.
 */
class TerminalSessionTest
{
	/**
	 * Telnet command and option codes: IAC opens a command, DO asks the client to enable an
	 * option, SB and SE enclose a subnegotiation, and TTYPE (24) and NAWS (31) are the
	 * terminal-type and window-size options.
	 */
	private static final int IAC = 255, DO = 253, SB = 250, SE = 240, TTYPE = 24, NAWS = 31;

	private HauptFenster window;
	/**
	 * JUnit creates a new instance for each test, so every test gets its own listener on a fresh
	 * ephemeral port; the field initializer can throw, so the constructor must declare
	 * IOException.
	 */
	private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
	/**
	 * Filled by the reader thread and read by the test thread, so every access locks on this
	 * buffer.
	 */
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	TerminalSessionTest() throws IOException
	{
	}

	@AfterEach
	void close() throws Exception
	{
		server.close();
		RepaintManager.setCurrentManager(null);
		TestSettings.onEdt(() -> {
			window.frame.dispose();
			return null;
		});
		TestSettings.userFile().delete();
	}

	/** Starts the main window with tab 1 of the given type on the server, returns the accepted socket. */
	private Socket start(String type, String keepAlive) throws Exception
	{
		TestSettings.write("URL0", "127.0.0.1", "Port0", "" + server.getLocalPort(), "VerbindungstypSchirm0", type,
				"Spalten0", "60", "Zeilen0", "20", "Keepalive0", keepAlive);
		window = TestSettings.onEdt(HauptFenster::new);
		Socket socket = server.accept();
		Thread reader = new Thread(() -> {
			try
			{
				InputStream in = socket.getInputStream();
				for (int b; (b = in.read()) != -1;)
				{
					synchronized (received)
					{
						received.write(b);
					}
				}
			}
			catch (IOException e)
			{
				// the test closed the socket
			}
		});
		// Daemon, so a reader still blocked on a socket cannot keep the JVM alive after the tests.
		reader.setDaemon(true);
		reader.start();
		return socket;
	}

	private String received()
	{
		synchronized (received)
		{
			return received.toString(StandardCharsets.ISO_8859_1);
		}
	}

	/** Clicks the item of the window's menu bar. */
	private void menu(int menu, int item) throws Exception
	{
		TestSettings.onEdt(() -> {
			window.frame.getJMenuBar().getMenu(menu).getItem(item).doClick();
			return null;
		});
	}

	private String row(int row)
	{
		return TestSettings.row(window.terminals[0].channel, row);
	}

	private boolean connectionLost()
	{
		// The notice may land on any of the first three rows, depending on where the cursor stood
		// when the connection dropped.
		return row(0).contains("Connection Lost") || row(1).contains("Connection Lost") || row(2).contains("Connection Lost");
	}

	@Test
	void telnetSessionNegotiatesShowsOutputAndSendsKeys() throws Exception
	{
		Socket socket = start("Telnet", "1");
		OutputStream out = socket.getOutputStream();
		// The client is asked to enable the terminal-type option and is sent a subnegotiation with
		// code 1, the request to send its type, and then asked to enable the window-size option.
		out.write(new byte[] {(byte) IAC, (byte) DO, TTYPE, (byte) IAC, (byte) SB, TTYPE, 1, (byte) IAC, (byte) SE,
				(byte) IAC, (byte) DO, NAWS});
		out.write("login: \u001b[1;31mred\u001b[0m\r\n".getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		assertTrue(TestSettings.waitFor(() -> received().contains("ansi")), received());
		// Window-size reply: two 16-bit big-endian values, 0 60 for the columns and 0 20 for the
		// rows, matching Spalten0 and Zeilen0.
		String windowSize = new String(new char[] {(char) IAC, (char) SB, NAWS, 0, 60, 0, 20});
		assertTrue(TestSettings.waitFor(() -> received().contains(windowSize)), received());
		assertTrue(TestSettings.waitFor(() -> row(0).equals("login: red")), row(0));
		TerminalScreen screen = window.terminals[0].channel;
		// Column 7 holds the r of "red", after the seven characters of "login: ". Bit 0 of a cell
		// is bold, bits 8 to 15 the foreground colour, and 2 is the value the test expects for the
		// red set by ESC[1;31m.
		assertEquals(1, screen.cells[screen.bufferTop][7] & 1, "bold");
		assertEquals(2, (screen.cells[screen.bufferTop][7] >> 8) & 0xff, "red foreground");
		TestSettings.type(window.terminals[0].screen, "ls\n");
		// Enter reaches the server as CR, which Telnet may follow with LF or NUL, so all three
		// endings are accepted.
		assertTrue(TestSettings.waitFor(() -> received().endsWith("ls\r") || received().endsWith("ls\r\n")
				|| received().endsWith("ls\r\0")), received());
		out.write("\u001b[c".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(TestSettings.waitFor(() -> received().contains("\u001b[?6c")), "device attributes");
		// Keepalive0 is 1 in this test, so an IAC NOP must arrive within the waitFor limit of
		// about five seconds.
		assertTrue(TestSettings.waitFor(() -> received().contains("\u00ff\u00f1")), "keep-alive IAC NOP");
	}

	@Test
	void rawSessionShowsWhatTheServerSendsAndSendsWhatIsTyped() throws Exception
	{
		Socket socket = start("Raw", "0");
		socket.getOutputStream().write("$ \r\n".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(TestSettings.waitFor(() -> row(0).equals("$")), row(0));
		TestSettings.type(window.terminals[0].screen, "pwd\n");
		assertTrue(TestSettings.waitFor(() -> received().startsWith("pwd\r")), received());
	}

	@Test
	void disconnectLostConnectionAndUnreachableServer() throws Exception
	{
		Socket socket = start("Telnet", "0");
		assertTrue(TestSettings.waitFor(() -> "Verbunden".equals(window.statusField.getText())));
		menu(0, 1);
		assertEquals("Getrennt", window.statusField.getText());
		// -1 means the window closed its end, so Disconnect really tore down the socket and did
		// not just change the status text.
		assertEquals(-1, socket.getInputStream().read(), "the session is closed");
		assertTrue(!window.terminals[0].isConnected());

		menu(0, 0);
		Socket again = server.accept();
		assertEquals("Verbunden", window.statusField.getText());
		Display display = window.terminals[0].screen;
		AtomicBoolean noticeRepainted = new AtomicBoolean();
		// Records whether the display asked for a repaint while the notice was already in its
		// rows, which proves the notice is painted and not just stored.
		RepaintManager.setCurrentManager(new RepaintManager()
		{
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
			{
				if (c == display && connectionLost())
					noticeRepainted.set(true);
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		again.close();
		assertTrue(TestSettings.waitFor(() -> "Getrennt".equals(window.statusField.getText())));
		assertTrue(TestSettings.waitFor(() -> !window.terminals[0].isConnected()));
		assertTrue(connectionLost(), row(0) + "|" + row(1) + "|" + row(2) + "|" + row(3));
		assertTrue(noticeRepainted.get(), "the screen is asked to repaint after the notice");

		// With the listener closed, the connect fails; the window must report it and stay open.
		server.close();
		menu(0, 0);
		assertEquals("Server nicht erreichbar", window.statusField.getText());
		assertTrue(window.frame.isDisplayable());
	}

	@Test
	void resetTerminalClearsTheScreen() throws Exception
	{
		Socket socket = start("Telnet", "0");
		// ESC[?7l turns automatic line wrap off, so the reset must switch it back on and also
		// clear the text.
		socket.getOutputStream().write("some text\r\n\u001b[?7l".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(TestSettings.waitFor(() -> row(0).equals("some text")));
		assertTrue(TestSettings.waitFor(() -> !window.terminals[0].channel.wrapEnabled));
		menu(1, 2);
		assertEquals("", row(0));
		assertTrue(window.terminals[0].channel.wrapEnabled);
	}
}
