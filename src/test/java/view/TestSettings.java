/*
 * Shared helpers for the view tests. write() builds the user's settings file from
 * defaultsettings.properties in the working directory plus overrides, and userFile() locates it
 * under APPDATA, so the window reads the file on construction and tests delete it afterwards.
 * onEdt runs work on the event thread and hands back its result or exception, while waitFor polls
 * from the test thread. type() and row() are the test's keyboard and screen.
 */
package view;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test helper: writes the user's settings file (the defaults with some keys changed), builds
 * windows on the event thread, types into a terminal and waits for a condition.
 */
final class TestSettings
{
	static File userFile()
	{
		// If APPDATA is unset, getenv returns null and File treats the child path as relative to
		// the working directory.
		return new File(System.getenv("APPDATA"), "Peroterm/settings.properties");
	}

	/** Writes the defaults with the given key, value pairs as the user's settings. */
	static void write(String... keyValues) throws IOException
	{
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("defaultsettings.properties"))
		{
			settings.load(in);
		}
		// Arguments are taken as key, value pairs, so an odd count runs off the end of the array.
		for (int i = 0; i < keyValues.length; i += 2)
		{
			settings.setProperty(keyValues[i], keyValues[i + 1]);
		}
		userFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(userFile()))
		{
			settings.store(out, null);
		}
	}

	/** Disposes every window and deletes the user's settings file. */
	static void closeAll() throws Exception
	{
		// Window.getWindows includes dialogs left open by a failed test, such as a Login dialog,
		// so the next test starts with none.
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
		userFile().delete();
	}

	/**
	 * Must not be called on the event thread, since invokeAndWait refuses that; a checked
	 * exception thrown by the task is rethrown here unchanged, and a task returning null gives
	 * null.
	 */
	static <T> T onEdt(Callable<T> task) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try
			{
				result.set(task.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
		{
			throw failure.get();
		}
		return result.get();
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// At most 100 tries 50 ms apart, about five seconds; the final call decides the result, so
		// a condition that turns true on the last sleep still passes.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** Types the keys into the terminal's display as key events. */
	static void type(Display display, String keys) throws Exception
	{
		onEdt(() -> {
			for (char c : keys.toCharArray())
			{
				// Newline becomes VK_ENTER; every other character gets its extended key code, and
				// KEY_TYPED carries VK_UNDEFINED as AWT requires of typed events.
				int code = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
				long now = System.currentTimeMillis();
				display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_PRESSED, now, 0, code, c));
				display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
				display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_RELEASED, now, 0, code, c));
			}
			return null;
		});
	}

	/** The text of a visible screen row of a terminal. */
	static String row(TerminalScreen screen, int row)
	{
		synchronized (screen)
		{
			// Rows are counted from bufferTop, so row 0 is the top visible line; trailing blanks
			// are stripped so a padded row equals its text, as in "login: red".
			return new String(screen.chars[screen.bufferTop + row]).stripTrailing();
		}
	}
}
