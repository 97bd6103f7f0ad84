package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import view.HauptFenster;
import view.LoginDialog;

/**
 * SSH sessions through TelnetSession against an in-test sshd (user demo, password secret, /bin/sh),
 * logging in through the Login dialog as a user does.
 */
class SshTest
{
	private static SshServer server;
	private static HauptFenster window;
	private static Thread helper;

	@BeforeAll
	static void start() throws Exception
	{
		server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((user, password, session) -> "demo".equals(user) && "secret".equals(password));
		server.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
		server.start();
		// the default settings: tab 1 is a Telnet session
		new File(System.getenv("APPDATA"), "Peroterm/settings.properties").delete();
		EventQueue.invokeAndWait(() -> window = new HauptFenster());
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.stop(true);
		EventQueue.invokeAndWait(() -> window.getFrame().dispose());
	}

	@Test
	void loginRunsACommandAndAReconnectUsesTheRememberedLogin() throws Exception
	{
		// as view.Connection builds it: terminal type, rows, columns, host, port, window, keepLogin
		TelnetSession session = new TelnetSession("ansi", 25, 81, "127.0.0.1", server.getPort(), window, true);
		AtomicBoolean dialog = answerLogin("demo", "secret");
		assertEquals(null, connect(session));
		assertTrue(dialog.get());
		assertTrue(session.isConnected());
		assertEquals("Verbunden", window.getStatusField().getText());

		session.getOutputStream().write("echo $TERM $COLUMNS $LINES\n".getBytes());
		assertTrue(readUntil(session.getInputStream(), "ansi 81 25"));
		session.flush();

		session.disconnect();
		assertFalse(session.isConnected());
		dialog = answerLogin(null, null);
		assertEquals(null, connect(session));
		assertFalse(dialog.get(), "no Login dialog with the login remembered");
		assertTrue(session.isConnected());

		// the shell's end closes the connection: DisconnectHandler
		InputStream in = session.getInputStream();
		session.getOutputStream().write("echo one more\nexit\n".getBytes());
		assertTrue(readUntil(in, "one more"));
		while (in.read() != -1)
		{
		}
		assertFalse(session.isConnected());
		assertEquals("Getrennt", window.getStatusField().getText());
	}

	@Test
	void failedLoginsReturnAndTheNextLoginWorks() throws Exception
	{
		String failed = Messages.entries[window.getLanguage()][65];
		TelnetSession session = new TelnetSession("ansi", 24, 80, "127.0.0.1", server.getPort(), window, false);

		answerLogin(null, null);
		assertEquals(null, connect(session), "Cancel");
		assertFalse(session.isConnected());
		assertEquals(failed, window.getStatusField().getText());
		// what view.Connection and the terminal's read loop do next with a link that did not connect
		session.getInputStream();
		session.getOutputStream().write('x');
		session.getInputStream().close();
		session.disconnect();

		answerLogin("demo", "wrong");
		assertEquals(null, connect(session), "wrong password");
		assertFalse(session.isConnected());
		assertEquals(failed, window.getStatusField().getText());

		AtomicBoolean dialog = answerLogin("demo", "secret");
		assertEquals(null, connect(session));
		assertTrue(dialog.get(), "the dialog comes again after a failure");
		assertTrue(session.isConnected());
		session.disconnect();

		int closedPort;
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		TelnetSession nowhere = new TelnetSession("ansi", 24, 80, "127.0.0.1", closedPort, window, false);
		answerLogin("demo", "secret");
		assertTrue(connect(nowhere) instanceof IOException, "view.Connection reports it: server not reachable");
		assertFalse(nowhere.isConnected());
	}

	/** Connects on the event thread, as the menu does; returns what it threw. */
	private static Throwable connect(TelnetSession session) throws Exception
	{
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try
			{
				session.connect("127.0.0.1", 0);
			}
			catch (Throwable e)
			{
				thrown.set(e);
			}
		});
		return thrown.get();
	}

	/**
	 * Waits (up to 10 s, or until the next call) for the Login dialog, fills it in and presses OK,
	 * or Cancel for a null user. The flag tells whether the dialog came.
	 */
	private static AtomicBoolean answerLogin(String user, String password)
	{
		AtomicBoolean answered = new AtomicBoolean();
		if (helper != null)
		{
			helper.interrupt();
		}
		helper = new Thread(() -> {
			for (int i = 0; i < 200 && !answered.get(); i++)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof LoginDialog && w.isShowing() && !answered.getAndSet(true))
					{
						EventQueue.invokeLater(() -> press((LoginDialog) w, user, password));
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		helper.setDaemon(true);
		helper.start();
		return answered;
	}

	private static void press(Container c, String user, String password)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JPasswordField)
			{
				((JPasswordField) child).setText(password);
			}
			else if (child instanceof JTextField)
			{
				((JTextField) child).setText(user);
			}
			else if (child instanceof Container)
			{
				press((Container) child, user, password);
			}
		}
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton && ((AbstractButton) child).getText().equals(user == null ? "Cancel" : "OK"))
			{
				((AbstractButton) child).doClick();
			}
		}
	}

	/** Reads the session's output until it holds the text (false at its end). */
	private static boolean readUntil(InputStream in, String text) throws IOException
	{
		StringBuilder seen = new StringBuilder();
		int b;
		while (!seen.toString().contains(text) && (b = in.read()) != -1)
		{
			seen.append((char) b);
		}
		return seen.toString().contains(text);
	}
}
