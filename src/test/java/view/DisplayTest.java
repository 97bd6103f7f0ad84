/*
 * Exercises Display over a small AnsiTerminal grid: text written straight into the grid is
 * selected with synthetic mouse drags and read back from the system clipboard, key events become
 * bytes captured in a stream, and painted pixels are sampled. The grid, palette and byte buffer
 * are fields, so state carries over between helper calls within one test. The last test drives a
 * full main window to check screenshots.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisplayTest
{
	private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 12);

	/**
	 * Entry i has red component i * 10, so every palette index paints a distinct colour that a
	 * sampled pixel can be matched against.
	 */
	private final Color[] palette = new Color[16];

	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	/** A 10 x 4 screen with 100 lines of scroll-back, ISO 8859-1. */
	private final AnsiTerminal grid = new AnsiTerminal(100, null, 4, 10, false, true, true, 8, 1, null, 0, 0, 0, false, 0, false, 0);

	/**
	 * Builds a Display over the shared grid, forwarding the keyboard layout, seven-bit flag,
	 * national-set column, copy filter and trailing-blank option. The fixed 300 x 200 size gives
	 * paint and mouse coordinates a known layout, and each call refills the same palette array.
	 */
	private Display display(int keyboardLayout, boolean sevenBit, int column, String filter, boolean clearBlanks)
	{
		for (int i = 0; i < 16; i++)
		{
			palette[i] = new Color(i * 10, 50, 100);
		}
		JTabbedPane tabs = new JTabbedPane();
		Display display = new Display(grid, FONT, null, tabs, null, keyboardLayout, sevenBit, column, filter, clearBlanks, 0, false);
		tabs.addTab("1", display);
		display.setPalette(palette);
		display.setSize(300, 200);
		display.setOutput(sent);
		return display;
	}

	private void put(int row, String text)
	{
		// Writes from column 0 of visible row row, counted from bufferTop so scroll-back rows are
		// skipped; the rest of the row keeps its characters, and text longer than 10 columns makes
		// getChars throw.
		text.getChars(0, text.length(), grid.chars[grid.bufferTop + row], 0);
	}

	/** Drags the mouse from cell (col, row) to cell (toCol, toRow) of the screen. */
	private void select(Display display, int col, int row, int toCol, int toRow)
	{
		// Cell size in pixels; the +1 below lands inside a cell rather than on its left or top
		// edge.
		int w = display.getFontMetrics(FONT).charWidth('W');
		int h = display.getFontMetrics(FONT).getHeight();
		display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, display.getTextOffsetX() + col * w + 1,
				display.getTextOffsetY() + row * h + 1, 1, false, MouseEvent.BUTTON1));
		display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, display.getTextOffsetX() + toCol * w + 1,
				display.getTextOffsetY() + toRow * h + 1, 1, false, MouseEvent.NOBUTTON));
	}

	private static String clipboard() throws Exception
	{
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static void setClipboard(String text)
	{
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	/**
	 * Clears the buffer first, so only the bytes produced by these KEY_TYPED events are returned.
	 */
	private byte[] typed(Display display, char... keys)
	{
		sent.reset();
		for (char key : keys)
		{
			display.keyTyped(new KeyEvent(display, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
		}
		return sent.toByteArray();
	}

	private String pressed(Display display, int keyCode)
	{
		sent.reset();
		display.keyPressed(new KeyEvent(display, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		return sent.toString();
	}

	@Test
	void copyLeavesOutFilterCharactersAndTrailingBlanks() throws Exception
	{
		// Worked example: row 0 from column 1 to its end is "b|c  d" plus blanks; the filter drops
		// '|' and clearBlanks drops the trailing blanks, giving "bc  d". Row 1 up to column 2 is
		// "x|y", which becomes "xy".
		Display display = display(1, false, 0, "|", true);
		put(0, "ab|c  d");
		put(1, "x|yz");
		// dragged backwards, from the middle of row 1 to column 1 of row 0
		select(display, 2, 1, 1, 0);
		display.copySelection();
		assertEquals("bc  d" + System.lineSeparator() + "xy", clipboard());

		display.setCopyFilter("");
		// With an empty filter the '|' stays; the selection reaches column 4, a blank, which is
		// still dropped as trailing.
		select(display, 0, 1, 4, 1);
		display.copySelection();
		assertEquals("x|yz", clipboard());
	}

	@Test
	void copyKeepsTrailingBlanksWhenClearBlanksIsOff() throws Exception
	{
		Display display = display(1, false, 0, "", false);
		put(0, "ab");
		select(display, 0, 0, 9, 0);
		display.copySelection();
		assertEquals("ab        ", clipboard());
	}

	@Test
	void pasteSendsTheClipboardWithLineBreaksAsEnter()
	{
		Display display = display(1, false, 0, "", true);
		// Both CR LF and a lone LF come out as one CR each, and é becomes the single byte 0xe9 in
		// the layout-1 charset.
		setClipboard("ls\r\ncd \u00e9\n");
		display.pasteClipboard();
		assertArrayEquals(new byte[] { 'l', 's', '\r', 'c', 'd', ' ', (byte) 0xe9, '\r' }, sent.toByteArray());
	}

	@Test
	void contextMenuOffersCopyAndPasteOnlyWhenOn()
	{
		Display display = display(1, false, 0, "", true);
		display.setContextMenuEnabled(false);
		assertNull(display.getComponentPopupMenu());
		display.setContextMenuEnabled(true);
		JMenuItem copy = (JMenuItem) display.getComponentPopupMenu().getComponent(0);
		JMenuItem paste = (JMenuItem) display.getComponentPopupMenu().getComponent(1);
		assertEquals("Kopieren", copy.getText());
		assertEquals("Einf\u00fcgen", paste.getText());
		setClipboard("pwd");
		paste.doClick();
		assertEquals("pwd", sent.toString());
	}

	@Test
	void keysAreSentAsAnsiSequencesAndInTheKeyboardCharset()
	{
		Display display = display(1, false, 0, "", true);
		// Line feed is sent as CR and backspace as DEL (127); tab, ESC and control-C pass through
		// unchanged.
		assertArrayEquals(new byte[] { '\r', 127, '\t', 27, 3, 'a', (byte) 0xe9 }, typed(display, '\n', '\b', '\t', '\033', '\003', 'a', '\u00e9'));
		assertEquals("\033[A", pressed(display, KeyEvent.VK_UP));
		assertEquals("\033[D", pressed(display, KeyEvent.VK_LEFT));
		assertEquals("\033[H", pressed(display, KeyEvent.VK_HOME));
		assertEquals("\033[6~", pressed(display, KeyEvent.VK_PAGE_DOWN));
		assertEquals("\033[3~", pressed(display, KeyEvent.VK_DELETE));
		// Delete's own typed character is not sent a second time
		assertArrayEquals(new byte[0], typed(display, (char) 127));

		// Keyboard layout 0 encodes é as the two UTF-8 bytes C3 A9.
		assertArrayEquals(new byte[] { (byte) 0xc3, (byte) 0xa9 }, typed(display(0, false, 0, "", true), '\u00e9'));
	}

	@Test
	void sevenBitNationalSetIsTypedAndShownAsItsAsciiCodes() throws Exception
	{
		// column 13: [ \ ] { | } ~ @ are Ä Ö Ü ä ö ü ß §
		Display display = display(1, true, 13, "", true);
		assertArrayEquals(new byte[] { '[', '|', '~', '@', 'a', '[' }, typed(display, '\u00c4', '\u00f6', '\u00df', '\u00a7', 'a', '['));
		put(0, "[a~");
		select(display, 0, 0, 2, 0);
		display.copySelection();
		// Copying maps the stored ASCII codes back, so "[a~" becomes Ä, a, ß.
		assertEquals("\u00c4a\u00df", clipboard());

		// column 33 shows @ as a blank: a typed blank stays a blank
		assertArrayEquals(new byte[] { ' ' }, typed(display(1, true, 33, "", true), ' '));
	}

	@Test
	void paintsColoursAndCursorAndScrollsWithTheBar() throws Exception
	{
		Display display = display(1, false, 0, "", true);
		JScrollBar bar = new JScrollBar();
		display.setScrollBar(bar);
		put(0, "old");
		// Sets the background byte of cell 0; the test expects the value 3 to paint palette entry
		// 2.
		grid.cells[0][0] = 3 << 16;
		grid.setCursorAt(2, 1);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		display.paint(image.getGraphics());
		int x = display.getTextOffsetX() + 1;
		int y = display.getTextOffsetY() + 1;
		int w = display.getFontMetrics(FONT).charWidth('W');
		assertEquals(palette[2].getRGB(), image.getRGB(x, y));
		assertEquals(palette[7].getRGB(), image.getRGB(x + w, y));
		assertEquals(palette[0].getRGB(), image.getRGB(x + 2 * w, y));

		// the bottom margin scrolls "old" into the scroll-back
		grid.insertLines(4, 1, false);
		display.paint(image.getGraphics());
		// Maximum minus visible amount counts the scroll-back lines, one here, and value 1 is the
		// bottom; setting it to 0 brings "old" back onto the top row, where the drag then selects
		// it.
		assertEquals(1, bar.getMaximum() - bar.getVisibleAmount());
		assertEquals(1, bar.getValue());
		bar.setValue(0);
		select(display, 0, 0, 2, 0);
		display.copySelection();
		assertEquals("old", clipboard());
	}

	@Test
	void screenshotGoesToTheClipboardAndIsSavedAsScreenThenScreen1(@TempDir File folder) throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			TestSettings.write("URL0", "127.0.0.1", "Port0", "" + server.getLocalPort());
			HauptFenster window = TestSettings.onEdt(HauptFenster::new);
			try
			{
				TestSettings.onEdt(() -> {
					window.copyScreenshotToClipboard();
					return null;
				});
				Image image = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
				assertEquals(window.tabs.getSelectedComponent().getWidth(), image.getWidth(null));

				for (String name : new String[] { "screen.jpg", "screen1.jpg" })
				{
					AtomicBoolean saved = new AtomicBoolean();
					// invokeLater, not invokeAndWait, because saveScreenshot blocks in a modal
					// file chooser that only this test thread closes; saved flips once the call
					// returns.
					EventQueue.invokeLater(() -> {
						window.saveScreenshot();
						saved.set(true);
					});
					JFileChooser[] chooser = new JFileChooser[1];
					assertTrue(TestSettings.waitFor(() -> (chooser[0] = shownChooser()) != null));
					EventQueue.invokeAndWait(() -> {
						chooser[0].setSelectedFile(folder);
						chooser[0].approveSelection();
					});
					assertTrue(TestSettings.waitFor(saved::get));
					assertNotNull(ImageIO.read(new File(folder, name)));
				}
			}
			finally
			{
				// Runs even when an assertion fails, so the window is disposed and the settings
				// file removed before the next test.
				TestSettings.onEdt(() -> {
					window.frame.dispose();
					return null;
				});
				TestSettings.userFile().delete();
			}
		}
	}

	/**
	 * Returns the chooser of a showing dialog whose content pane starts with one, or null while
	 * none is open, which keeps waitFor polling.
	 */
	private static JFileChooser shownChooser()
	{
		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
			{
				return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
			}
		}
		return null;
	}
}
