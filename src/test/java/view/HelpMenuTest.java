/*
 * Drives the Extras menu of a real main window while a loopback HttpServer, set as the JVM's HTTP
 * proxy, answers the version and licence requests. Menu items are clicked with invokeLater, and
 * the modal panes they open are found by polling the window list and answered from the test
 * thread.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import unnamed.Messages;

/**
 * The Extras menu: About, update check and licence activation against an in-test web server
 * reached as the JVM's HTTP proxy.
 */
class HelpMenuTest
{
	private HttpServer server;
	/**
	 * volatile because the server's handler threads read version and write posted while the test
	 * thread does the opposite.
	 */
	private volatile String version = "13";
	private volatile String posted;
	private HauptFenster window;

	@BeforeEach
	void start() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/app/updates/version.txt", ex -> answer(ex, version));
		server.createContext("/app/lizenz.cgi", ex -> {
			posted = new String(ex.getRequestBody().readAllBytes());
			answer(ex, "1");
		});
		server.start();
		// Set before the window exists, so all of its HTTP requests reach this server.
		proxy(server.getAddress().getPort());
		try (ServerSocket closed = new ServerSocket(0))
		{
			TestSettings.write("Port0", "" + closed.getLocalPort());
		}
		window = TestSettings.onEdt(HauptFenster::new);
	}

	@AfterEach
	void stop() throws Exception
	{
		server.stop(0);
		// Cleared so a later test does not keep a proxy that no longer listens.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		TestSettings.closeAll();
	}

	private static void answer(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException
	{
		// The length is a char count, which equals the byte count for the ASCII bodies served
		// here.
		ex.sendResponseHeaders(200, body.length());
		ex.getResponseBody().write(body.getBytes());
		ex.close();
	}

	private static void proxy(int port)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/**
	 * Points the proxy at a port that was freed again, so every request is refused.
	 */
	private static void stopProxy() throws Exception
	{
		try (ServerSocket closed = new ServerSocket(0))
		{
			proxy(closed.getLocalPort());
		}
	}

	private void click(int item)
	{
		EventQueue.invokeLater(window.frame.getJMenuBar().getMenu(3).getItem(item)::doClick);
	}

	static <T extends Component> T find(Class<T> type, Predicate<T> match) throws Exception
	{
		// Up to 200 passes 50 ms apart, about ten seconds, before giving up with null.
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
			{
				T found = w.isShowing() ? search(w, type, match) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Depth first, each component before its children; the first match wins.
	 */
	static <T extends Component> T search(Component c, Class<T> type, Predicate<T> match)
	{
		if (type.isInstance(c) && match.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = search(child, type, match);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits for the next option pane, answers it and returns its message. */
	static String answerPane(int option) throws Exception
	{
		JOptionPane pane = find(JOptionPane.class, p -> true);
		assertNotNull(pane);
		TestSettings.onEdt(() -> {
			// Setting the value closes the pane the same way a button press does.
			pane.setValue(option);
			return null;
		});
		TestSettings.waitFor(() -> !pane.isShowing());
		return String.valueOf(pane.getMessage());
	}

	@Test
	void newerVersionAsksToInstall() throws Exception
	{
		version = "14";
		click(1);
		// The server reports 14, which the window is expected to treat as newer; No keeps the
		// program running.
		assertEquals(Messages.entries[0][63], answerPane(JOptionPane.NO_OPTION));
		assertTrue(window.frame.isDisplayable());
	}

	@Test
	void sameVersionHasNoUpdate() throws Exception
	{
		click(1);
		assertEquals(Messages.entries[0][62], answerPane(JOptionPane.OK_OPTION));
	}

	@Test
	void unreachableServerShowsTheErrorAndGoesOn() throws Exception
	{
		stopProxy();
		click(1);
		// The failed request first shows its error, then the usual no-update message.
		assertEquals("HTTP response: 0", answerPane(JOptionPane.OK_OPTION));
		assertEquals(Messages.entries[0][62], answerPane(JOptionPane.OK_OPTION));
		assertTrue(window.frame.isDisplayable());
	}

	private void activate() throws Exception
	{
		assertEquals(Messages.entries[0][77], window.frame.getJMenuBar().getMenu(3).getItem(2).getText());
		click(2);
		Aktivierung dialog = find(Aktivierung.class, d -> true);
		assertNotNull(dialog);
		assertTrue(dialog.isModal());
		assertEquals(Messages.entries[0][77], dialog.getTitle());
		JButton ok = search(dialog, JButton.class, b -> b.getText().equals("OK"));
		TestSettings.onEdt(() -> {
			dialog.textField.setText("ABCD-1234");
			ok.doClick();
			return null;
		});
	}

	@Test
	void activationIsRefused() throws Exception
	{
		activate();
		assertEquals(Messages.entries[0][79], answerPane(JOptionPane.OK_OPTION));
		// The server's answer 1 is expected to be refused: no licence flag and no licence file
		// under APPDATA.
		assertTrue(posted.startsWith("ProgrammId=1&LizenzKey=ABCD-1234&MacAddr="), posted);
		assertFalse(window.licensed);
		assertFalse(new File(System.getenv("APPDATA"), "Peroterm/licence.txt").exists());
	}

	@Test
	void activationWithoutServerFails() throws Exception
	{
		stopProxy();
		activate();
		assertEquals(Messages.entries[0][80], answerPane(JOptionPane.OK_OPTION));
		assertFalse(window.licensed);
	}

	@Test
	void aboutShowsDemoVersionWhileUnlicensed() throws Exception
	{
		click(0);
		Ueber about = find(Ueber.class, u -> true);
		assertNotNull(about);
		assertNotNull(search(about, JLabel.class, l -> l.getText().equals("Demo Version")));
		about.dispose();
		// started on its own, the About window says the same
		Ueber.main(new String[0]);
		// The disposed first window is excluded, so the new one is found.
		Ueber alone = find(Ueber.class, u -> u != about);
		assertNotNull(search(alone, JLabel.class, l -> l.getText().equals("Demo Version")));
		alone.dispose();
	}
}
