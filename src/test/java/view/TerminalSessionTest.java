package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Telnet and Raw sessions of the main window against an in-test server: what the server sends
 * reaches the screen, what is typed reaches the server, and the ends of a connection.
 */
class TerminalSessionTest
{
	private static final int IAC = 255, DO = 253, SB = 250, SE = 240, TTYPE = 24, NAWS = 31;

	private HauptFenster window;
	private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	TerminalSessionTest() throws IOException
	{
	}

	@AfterEach
	void close() throws Exception
	{
		server.close();
		TestSettings.onEdt(() -> {
			window.frame.dispose();
			return null;
		});
		TestSettings.userFile().delete();
	}

	/** Starts the main window with tab 1 of the given type on the server, returns the accepted socket. */
	private Socket start(String type) throws Exception
	{
		TestSettings.write("URL0", "127.0.0.1", "Port0", "" + server.getLocalPort(), "VerbindungstypSchirm0", type,
				"Spalten0", "60", "Zeilen0", "20");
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

	private void type(String keys) throws Exception
	{
		Display display = window.terminals[0].screen;
		TestSettings.onEdt(() -> {
			for (char c : keys.toCharArray())
			{
				int code = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
				long now = System.currentTimeMillis();
				display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_PRESSED, now, 0, code, c));
				display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
				display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_RELEASED, now, 0, code, c));
			}
			return null;
		});
	}

	private String row(int row)
	{
		return TestSettings.row(window.terminals[0].channel, row);
	}

	@Test
	void telnetSessionNegotiatesShowsOutputAndSendsKeys() throws Exception
	{
		Socket socket = start("Telnet");
		OutputStream out = socket.getOutputStream();
		out.write(new byte[] {(byte) IAC, (byte) DO, TTYPE, (byte) IAC, (byte) SB, TTYPE, 1, (byte) IAC, (byte) SE,
				(byte) IAC, (byte) DO, NAWS});
		out.write("login: \u001b[1;31mred\u001b[0m\r\n".getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		assertTrue(TestSettings.waitFor(() -> received().contains("ansi")), received());
		String windowSize = new String(new char[] {(char) IAC, (char) SB, NAWS, 0, 60, 0, 20});
		assertTrue(TestSettings.waitFor(() -> received().contains(windowSize)), received());
		assertTrue(TestSettings.waitFor(() -> row(0).equals("login: red")), row(0));
		TerminalScreen screen = window.terminals[0].channel;
		assertEquals(1, screen.cells[screen.bufferTop][7] & 1, "bold");
		assertEquals(2, (screen.cells[screen.bufferTop][7] >> 8) & 0xff, "red foreground");
		type("ls\n");
		assertTrue(TestSettings.waitFor(() -> received().endsWith("ls\r") || received().endsWith("ls\r\n")
				|| received().endsWith("ls\r\0")), received());
		out.write("\u001b[c".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(TestSettings.waitFor(() -> received().contains("\u001b[?6c")), "device attributes");
	}

	@Test
	void rawSessionShowsWhatTheServerSendsAndSendsWhatIsTyped() throws Exception
	{
		Socket socket = start("Raw");
		socket.getOutputStream().write("$ \r\n".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(TestSettings.waitFor(() -> row(0).equals("$")), row(0));
		type("pwd\n");
		assertTrue(TestSettings.waitFor(() -> received().startsWith("pwd\r")), received());
	}

	@Test
	void disconnectLostConnectionAndUnreachableServer() throws Exception
	{
		Socket socket = start("Telnet");
		assertTrue(TestSettings.waitFor(() -> "Verbunden".equals(window.statusField.getText())));
		TestSettings.onEdt(() -> {
			new MenuItemListener2(window).actionPerformed(null);
			return null;
		});
		assertEquals("Getrennt", window.statusField.getText());
		assertEquals(-1, socket.getInputStream().read(), "the session is closed");
		assertTrue(!window.terminals[0].isConnected());

		TestSettings.onEdt(() -> {
			new MenuItemListener1(window).actionPerformed(null);
			return null;
		});
		Socket again = server.accept();
		assertEquals("Verbunden", window.statusField.getText());
		again.close();
		assertTrue(TestSettings.waitFor(() -> "Getrennt".equals(window.statusField.getText())));
		assertTrue(TestSettings.waitFor(() -> !window.terminals[0].isConnected()));
		assertTrue(row(0).contains("Connection Lost") || row(1).contains("Connection Lost")
				|| row(2).contains("Connection Lost"), row(0) + "|" + row(1) + "|" + row(2) + "|" + row(3));

		server.close();
		TestSettings.onEdt(() -> {
			new MenuItemListener1(window).actionPerformed(null);
			return null;
		});
		assertEquals("Server nicht erreichbar", window.statusField.getText());
		assertTrue(window.frame.isDisplayable());
	}

	@Test
	void resetTerminalClearsTheScreen() throws Exception
	{
		Socket socket = start("Telnet");
		socket.getOutputStream().write("some text\r\n\u001b[?7l".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(TestSettings.waitFor(() -> row(0).equals("some text")));
		assertTrue(TestSettings.waitFor(() -> !window.terminals[0].channel.wrapEnabled));
		TestSettings.onEdt(() -> {
			new MenuItemListener6(window).actionPerformed(null);
			return null;
		});
		assertEquals("", row(0));
		assertTrue(window.terminals[0].channel.wrapEnabled);
	}
}
