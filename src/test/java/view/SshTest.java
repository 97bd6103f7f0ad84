/*
 * Drives the main window's SSH tabs end to end against an in-process sshd that is started once for
 * the class on an ephemeral loopback port and stopped after all tests. Each test writes a settings
 * file with open(), builds the window on the event thread without waiting, then answers the modal
 * Login dialog from the test thread through login(). The window field is only set once that dialog
 * is closed, so waitFor(window != null) must follow the first login. Menu item 0 of the first menu
 * connects and item 1 disconnects. Teardown disposes every window, dialogs included, and removes
 * the settings file.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.HelpMenuTest.find;
import static view.HelpMenuTest.search;

import java.awt.EventQueue;
import java.net.ServerSocket;
import java.util.Map;

import javax.swing.JButton;

import org.apache.sshd.common.channel.PtyMode;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.InvertedShell;
import org.apache.sshd.server.shell.ProcessShell;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.Messages;

/**
 * SSH tabs of the main window against an in-test sshd (user demo, password secret, /bin/sh),
 * logging in through the Login dialog as a user does.
 */
class SshTest
{
	/**
	 * Shared by both tests: started in startServer, so its port is only known after start() and is
	 * read in open().
	 */
	private static SshServer server;
	/**
	 * Assigned on the event thread by the invokeLater in open() and polled from the test thread by
	 * waitFor, so volatile makes the assignment visible there.
	 */
	private volatile HauptFenster window;

	@BeforeAll
	static void startServer() throws Exception
	{
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		// Port 0 lets the OS pick a free port, so parallel runs or a busy port cannot clash.
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((user, password, session) -> "demo".equals(user) && "secret".equals(password));
		// The factory is subclassed only so that each channel gets the ProcessShell below with its
		// fixed tty options instead of the ones the client requested.
		server.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh")
		{
			@Override
			protected InvertedShell createInvertedShell(ChannelSession channel)
			{
				return new ProcessShell("/bin/sh")
				{
					// as a terminal's line discipline does: Enter's CR reaches the shell as LF
					@Override
					protected Map<PtyMode, Integer> resolveShellTtyOptions(Map<PtyMode, Integer> modes)
					{
						return Map.of(PtyMode.ICRNL, 1, PtyMode.ONLCR, 1);
					}
				};
			}
		});
		server.start();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		server.stop(true);
	}

	@AfterEach
	void close() throws Exception
	{
		TestSettings.closeAll();
	}

	/** Starts the main window with tab 1 an SSH session of 60 x 20 on the server, tab 2 one on a closed port. */
	private void open(String rememberLogin) throws Exception
	{
		// The socket is bound only to reserve a free port and is closed at the end of the try, so
		// tab 2 points at a port with nothing listening.
		try (ServerSocket closed = new ServerSocket(0))
		{
			TestSettings.write("VerbindungstypSchirm0", "SSH", "URL0", "127.0.0.1", "Port0", "" + server.getPort(),
					"Spalten0", "60", "Zeilen0", "20", "UserdatenMerken0", rememberLogin,
					"VerbindungstypSchirm1", "SSH", "URL1", "127.0.0.1", "Port1", "" + closed.getLocalPort());
		}
		// invokeLater rather than onEdt: the constructor does not return while the Login dialog is
		// open, and onEdt would block this thread so no one could answer it.
		EventQueue.invokeLater(() -> window = new HauptFenster());
	}

	/** Waits for the Login dialog and presses OK with user and password, or Cancel for a null user. */
	private static void login(String user, String password) throws Exception
	{
		LoginDialog dialog = find(LoginDialog.class, d -> true);
		assertNotNull(dialog, "the Login dialog");
		TestSettings.onEdt(() -> {
			dialog.userField.setText(user);
			dialog.passwordField.setText(password);
			// A null user also puts null into the fields, but only Cancel is clicked then, so the
			// fields' content does not matter.
			search(dialog, JButton.class, b -> b.getText().equals(user == null ? "Cancel" : "OK")).doClick();
			return null;
		});
		// the connect goes on on the event thread
		TestSettings.onEdt(() -> null);
	}

	/**
	 * Posted without waiting, because Connect may open the modal Login dialog that the caller
	 * answers next with login().
	 */
	private void menu(int item)
	{
		EventQueue.invokeLater(window.frame.getJMenuBar().getMenu(0).getItem(item)::doClick);
	}

	private boolean screenHas(String text)
	{
		// 20 is the Zeilen0 value written by open(), so this scans every visible row of tab 1.
		for (int r = 0; r < 20; r++)
			if (TestSettings.row(window.terminals[0].channel, r).contains(text))
				return true;
		return false;
	}

	@Test
	void loginRunsACommandAndAReconnectUsesTheRememberedLogin() throws Exception
	{
		open("true");
		login("demo", "secret");
		assertTrue(TestSettings.waitFor(() -> window != null));
		assertEquals("Verbunden", window.statusField.getText());
		TestSettings.type(window.terminals[0].screen, "echo $TERM $COLUMNS $LINES\n");
		// The shell prints "ansi 60 20" only if the session requested terminal type ansi and a pty
		// of the configured 60 columns by 20 rows.
		assertTrue(TestSettings.waitFor(() -> screenHas("ansi 60 20")), "the pty is Spalten x Zeilen");

		menu(1);
		assertTrue(TestSettings.waitFor(() -> !window.terminals[0].isConnected()));
		menu(0);
		// With UserdatenMerken0 true, the reconnect must succeed without a Login dialog; a dialog
		// would leave isConnected false until the wait times out.
		assertTrue(TestSettings.waitFor(() -> window.terminals[0].isConnected()), "no Login dialog with the login remembered");
		assertEquals("Verbunden", window.statusField.getText());

		// the shell's end closes the connection
		TestSettings.type(window.terminals[0].screen, "exit\n");
		assertTrue(TestSettings.waitFor(() -> "Getrennt".equals(window.statusField.getText())));
	}

	@Test
	void failedLoginsReturnAndTheNextLoginWorks() throws Exception
	{
		// Status text the window shows for a cancelled or rejected login, read from the message
		// table so the test follows the configured language.
		String failed = Messages.entries[0][65];
		open("false");
		login(null, null);
		assertTrue(TestSettings.waitFor(() -> window != null));
		assertEquals(failed, window.statusField.getText(), "Cancel");
		assertFalse(window.terminals[0].isConnected());

		menu(0);
		login("demo", "wrong");
		assertEquals(failed, window.statusField.getText(), "wrong password");
		assertFalse(window.terminals[0].isConnected());

		menu(0);
		login("demo", "secret");
		assertEquals("Verbunden", window.statusField.getText());
		assertTrue(window.terminals[0].isConnected());

		// tab 2's server is not reachable, whether the login is cancelled or given
		EventQueue.invokeLater(() -> window.tabs.setSelectedIndex(1));
		login(null, null);
		assertEquals("Server nicht erreichbar", window.statusField.getText());
		menu(0);
		login("demo", "secret");
		assertEquals("Server nicht erreichbar", window.statusField.getText());
		assertFalse(window.terminals[1].isConnected());
	}
}
