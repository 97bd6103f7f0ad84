/*
 * Checks how the main window builds itself from the user's settings file and writes its size back
 * on close. The first test points tab 1 at a loopback listener with default settings, tab 2 at a
 * second listener as a Raw session, and tab 3 at a host that cannot resolve, then checks the tab
 * titles, the English menu and the status fields while each selected tab connects. The second test
 * closes the window and checks that the new size survives into the next start. Each test disposes
 * its window and deletes the settings file afterwards.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The main window as the program starts it: tabs and status fields from the user's settings, and
 * the size written back when the window is closed.
 */
class StartTest
{
	private HauptFenster window;

	@AfterEach
	void close() throws Exception
	{
		if (window != null)
		{
			TestSettings.onEdt(() -> {
				window.frame.dispose();
				return null;
			});
		}
		TestSettings.userFile().delete();
	}

	@Test
	void opensTheConfiguredSessionsAndConnectsTheSelectedTab() throws Exception
	{
		// Backlog 5 on the loopback address, so connects are queued until accept() is called and
		// no outside host can reach the listeners.
		try (ServerSocket first = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
				ServerSocket second = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			TestSettings.write("URL0", "127.0.0.1", "Port0", "" + first.getLocalPort(),
					"URL1", "127.0.0.1", "Port1", "" + second.getLocalPort(), "VerbindungstypSchirm1", "Raw",
					"Tabbeschriftung1", "Lager", "Terminaltyp1", "SCOANSI",
					"URL2", "nohost.invalid", "sprache", "1");
			window = TestSettings.onEdt(HauptFenster::new);
			// Blocks until the window has connected tab 1, so the status fields below are read
			// after that connect.
			try (Socket accepted = first.accept())
			{
				assertEquals(3, window.tabs.getTabCount());
				// Titles are the tab's number followed by its label: index 1 with label Lager
				// gives "2-Lager", while tab 1 without a label shows just "1" below.
				assertEquals("2-Lager", window.tabs.getTitleAt(1));
				assertEquals("Connection", window.frame.getJMenuBar().getMenu(0).getText());
				assertEquals("1", window.tabLabelField.getText());
				assertEquals("Telnet", window.infoField.getText());
				assertEquals("127.0.0.1:" + first.getLocalPort(), window.addressField.getText());
				assertEquals("ANSI", window.detailField.getText());
				assertEquals("Verbunden", window.statusField.getText());

				TestSettings.onEdt(() -> {
					window.tabs.setSelectedIndex(1);
					return null;
				});
				// Selecting tab 2 is what connects it, so this accept only returns after the
				// setSelectedIndex above.
				try (Socket raw = second.accept())
				{
					assertEquals("2-Lager", window.tabLabelField.getText());
					assertEquals("Raw", window.infoField.getText());
					assertEquals("SCOANSI", window.detailField.getText());
					assertEquals("Verbunden", window.statusField.getText());
				}
				TestSettings.onEdt(() -> {
					window.tabs.setSelectedIndex(2);
					return null;
				});
				assertEquals("Host Unbekannt", window.addressField.getText());
				assertTrue(window.frame.isDisplayable());
			}
		}
	}

	@Test
	void closingTheWindowStoresItsSizeForTheNextStart() throws Exception
	{
		TestSettings.write("width", "500", "height", "400");
		window = TestSettings.onEdt(HauptFenster::new);
		assertEquals(500, window.frame.getWidth());
		// Permits everything except System.exit, which the window's closing handler calls; the
		// exit becomes a SecurityException that the event thread hands back to onEdt and
		// assertThrows catches, so the JVM keeps running.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			assertThrows(SecurityException.class, () -> TestSettings.onEdt(() -> {
				window.frame.setSize(420, 300);
				window.frame.dispatchEvent(new WindowEvent(window.frame, WindowEvent.WINDOW_CLOSING));
				return null;
			}));
		}
		finally
		{
			// Restored in finally so that a failed assertion cannot leave exits blocked for the
			// tests that follow.
			System.setSecurityManager(null);
		}
		Properties stored = new Properties();
		try (InputStream in = new FileInputStream(TestSettings.userFile()))
		{
			stored.load(in);
		}
		// The file holds 420 x 300 even though exit was refused, so the size is written before the
		// exit call.
		assertEquals("420", stored.getProperty("width"));
		assertEquals("300", stored.getProperty("height"));
		window.frame.dispose();
		window = TestSettings.onEdt(HauptFenster::new);
		assertEquals(420, window.frame.getWidth());
	}
}
