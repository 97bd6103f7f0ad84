/*
 * Opens the main window on a prepared settings file and works the Einstellungen menu. Dialogs are
 * opened with invokeLater, located by polling, edited on the event thread, and their effects
 * checked in the stored file, in Session objects read back from it, or in the rebuilt window.
 * HelpMenuTest's static helpers find components and answer panes, and closeAll after each test
 * tears the windows down.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.HelpMenuTest.answerPane;
import static view.HelpMenuTest.find;
import static view.HelpMenuTest.search;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Charset;
import unnamed.Messages;
import unnamed.SevenBitCharset;

/**
 * The Einstellungen menu: screen configuration, global settings, export and import, and the
 * rules their values rest on.
 */
class SettingsTest
{
	private HauptFenster window;

	@AfterEach
	void close() throws Exception
	{
		TestSettings.closeAll();
	}

	/** Opens the main window on settings whose sessions 0 and 1 point at a closed port. */
	private void open(String... keyValues) throws Exception
	{
		// Sessions 0 and 1 get a port that was freed again, so they have nothing to connect to.
		try (ServerSocket closed = new ServerSocket(0))
		{
			TestSettings.write("Port0", "" + closed.getLocalPort(), "URL1", "127.0.0.1", "Port1", "" + closed.getLocalPort());
		}
		Properties p = stored();
		// keyValues holds key, value pairs laid over the stored file, so it must have an even
		// length; the window is built only after the store, so it reads them.
		for (int i = 0; i < keyValues.length; i += 2)
			p.setProperty(keyValues[i], keyValues[i + 1]);
		p.store(new FileOutputStream(TestSettings.userFile()), null);
		window = TestSettings.onEdt(HauptFenster::new);
	}

	/**
	 * Reads the file anew on each call, so it shows the latest save.
	 */
	private static Properties stored() throws Exception
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(TestSettings.userFile()))
		{
			p.load(in);
		}
		return p;
	}

	private <T extends Window> T menu(int item, Class<T> type) throws Exception
	{
		// Menu 2 is Einstellungen; invokeLater because the dialog it opens may be modal.
		EventQueue.invokeLater(window.frame.getJMenuBar().getMenu(2).getItem(item)::doClick);
		return find(type, w -> true);
	}

	/** Einstellungen item 2 (export) or 3 (import): selects the file in the chooser, then approves or cancels. */
	private JFileChooser choose(int item, File file, boolean approve) throws Exception
	{
		EventQueue.invokeLater(window.frame.getJMenuBar().getMenu(2).getItem(item)::doClick);
		JFileChooser fc = find(JFileChooser.class, c -> true);
		TestSettings.onEdt(() -> {
			fc.setSelectedFile(file);
			if (approve)
				fc.approveSelection();
			else
				fc.cancelSelection();
			return null;
		});
		// the menu's listener goes on on the event thread once the chooser is closed
		TestSettings.onEdt(() -> null);
		return fc;
	}

	private static void press(java.awt.Container in, String text)
	{
		JButton button = search(in, JButton.class, b -> text.equals(b.getText()));
		// invokeLater so that a modal pane opened by the click does not block the test thread.
		EventQueue.invokeLater(button::doClick);
	}

	@Test
	void screenConfigurationSavesAllTwelveTabsAsTheMainWindowReadsThem() throws Exception
	{
		// Session 1 gets non-default values and tab 1 is selected, so the dialog must open on that
		// tab and show them.
		open("VerbindungstypSchirm1", "Raw", "Port1", "2424", "Tabbeschriftung1", "Lager");
		TestSettings.onEdt(() -> {
			window.tabs.setSelectedIndex(1);
			return null;
		});
		TerminalSettingsDialog dialog = menu(0, TerminalSettingsDialog.class);
		TerminalTabPanel tab = dialog.tabPanels[1];
		TestSettings.onEdt(() -> {
			assertEquals(12, search(dialog, JTabbedPane.class, t -> true).getTabCount());
			assertEquals(tab, search(dialog, JTabbedPane.class, t -> true).getSelectedComponent());
			assertEquals("Raw", tab.getConnectionTypeCombo().getSelectedItem());
			assertEquals("2424", tab.getPortField().getText());
			assertEquals("Lager", tab.getTabLabelField().getText());
			tab.getConnectionTypeCombo().setSelectedItem("SSH");
			tab.getUserDataCheckBox().setSelected(true);
			tab.getCharsetCombo().setSelectedItem(Charset.CP437.getDescription());
			tab.getSevenBitCheckBox().doClick();
			tab.getSevenBitCharsetCombo().setSelectedItem(SevenBitCharset.GERMAN.getDescription());
			tab.getBaudCombo().setSelectedIndex(3);
			tab.getTerminalTypeCombo().setSelectedItem("SCOANSI");
			return null;
		});
		press(dialog, Messages.entries[0][36]);
		// Message 61 asks about a restart; No keeps the current window.
		assertEquals(Messages.entries[0][61], answerPane(JOptionPane.NO_OPTION));
		assertTrue(window.frame.isShowing());
		assertTrue(TestSettings.waitFor(() -> !dialog.isDisplayable()));

		// Tab 11 was never touched yet has a stored type, so all twelve tabs are written.
		assertEquals("Telnet", stored().getProperty("VerbindungstypSchirm11"));
		Session s = new Session(window, 1);
		assertEquals("SSH", s.connectionType);
		// Choosing SSH switched the tab's port to 22.
		assertEquals(22, s.port);
		assertTrue(s.rememberUserData);
		assertEquals(Charset.CP437.getCode(), s.charset);
		assertTrue(s.sevenBit);
		assertEquals(SevenBitCharset.GERMAN.getValue(), s.sevenBit7Charset);
		// Baud index 3 is expected to read back as a send delay of 83.
		assertEquals(83, s.sendDelay);
		assertEquals("SCOANSI", s.terminalType);

		// Yes rebuilds the main window
		press(menu(0, TerminalSettingsDialog.class), Messages.entries[0][36]);
		answerPane(JOptionPane.YES_OPTION);
		// Yes disposes the old frame, and a new one with the same title appears.
		assertTrue(TestSettings.waitFor(() -> !window.frame.isDisplayable()));
		assertNotNull(find(javax.swing.JFrame.class, f -> f != window.frame && f.getTitle().equals(window.frame.getTitle())));
	}

	@Test
	void screenConfigurationOpensOnTheDefaultsAndKeepsItsValuesWhenTheFileCannotBeReadOrWritten() throws Exception
	{
		open();
		// the settings file has become a folder: it can be neither read nor written
		TestSettings.userFile().delete();
		TestSettings.userFile().mkdir();
		TerminalSettingsDialog dialog = menu(0, TerminalSettingsDialog.class);
		assertNotNull(dialog);
		assertEquals("23", dialog.tabPanels[0].getPortField().getText());
		press(dialog, Messages.entries[0][36]);
		// The pane shows the write error naming the file, and the dialog stays open with its
		// values.
		assertTrue(answerPane(JOptionPane.OK_OPTION).contains("settings.properties"), "the error, not the restart question");
		assertTrue(dialog.isShowing());
	}

	@Test
	void defaultsFillAllTabsWithoutSavingAndCancelKeepsTheFile() throws Exception
	{
		open("VerbindungstypSchirm5", "SSH", "Port5", "2222", "Tabbeschriftung5", "X");
		byte[] before = Files.readAllBytes(TestSettings.userFile().toPath());
		TerminalSettingsDialog dialog = menu(0, TerminalSettingsDialog.class);
		TestSettings.onEdt(() -> {
			// Message 35 is the defaults button; it resets every tab, tab 5 included, without
			// touching the file.
			search(dialog, JButton.class, b -> Messages.entries[0][35].equals(b.getText())).doClick();
			assertEquals("Telnet", dialog.tabPanels[5].getConnectionTypeCombo().getSelectedItem());
			assertEquals("23", dialog.tabPanels[5].getPortField().getText());
			assertEquals("", dialog.tabPanels[5].getTabLabelField().getText());
			assertEquals("", dialog.tabPanels[1].getUrlField().getText());
			assertEquals("23", dialog.tabPanels[0].getPortField().getText());
			return null;
		});
		press(dialog, "Cancel");
		assertTrue(TestSettings.waitFor(() -> !dialog.isDisplayable()));
		// Cancel leaves the file byte for byte as it was.
		assertArrayEquals(before, Files.readAllBytes(TestSettings.userFile().toPath()));
	}

	@Test
	void connectionTypeSetsThePortAndSevenBitEnablesItsCharsets() throws Exception
	{
		TestSettings.onEdt(() -> {
			// A bare panel needs no window, only the event thread.
			TerminalTabPanel tab = new TerminalTabPanel(0);
			tab.getConnectionTypeCombo().setSelectedItem("SSH");
			assertEquals("22", tab.getPortField().getText());
			assertTrue(tab.getUserDataCheckBox().isEnabled());
			for (String type : new String[] {"Telnet", "Raw"})
			{
				tab.getUserDataCheckBox().setSelected(true);
				tab.getConnectionTypeCombo().setSelectedItem(type);
				assertEquals("23", tab.getPortField().getText());
				// Telnet and Raw reset the port to 23 and both disable and clear the user-data
				// box.
				assertFalse(tab.getUserDataCheckBox().isEnabled() || tab.getUserDataCheckBox().isSelected());
			}
			assertFalse(tab.getSevenBitCharsetCombo().isEnabled());
			tab.getSevenBitCheckBox().doClick();
			assertTrue(tab.getSevenBitCharsetCombo().isEnabled());
			tab.getSevenBitCheckBox().doClick();
			assertFalse(tab.getSevenBitCharsetCombo().isEnabled());
			return null;
		});
	}

	@Test
	void globalSettingsEditThePalette() throws Exception
	{
		open();
		ColorSettingsDialog d = menu(1, ColorSettingsDialog.class);
		TestSettings.onEdt(() -> {
			search(d, JComboBox.class, c -> c.getItemCount() == 5).setSelectedIndex(3);
			d.colorSelector.setSelectedIndex(1);
			// Selecting colour 1 loads its red component, 187, into the field and the slider
			// alike.
			assertEquals("187", d.redField.getText());
			assertEquals(187, d.redSlider.getValue());
			d.greenSlider.setValue(50);
			assertEquals("50", d.greenField.getText());
			// Field and slider follow each other both ways, and the preview button shows the
			// current colour.
			d.redField.setText("200");
			assertEquals(200, d.redSlider.getValue());
			assertEquals(new Color(200, 50, 0), d.previewButton.getBackground());
			return null;
		});
		// invokeLater because the colour chooser opened from the preview is modal.
		EventQueue.invokeLater(d.previewButton::doClick);
		JColorChooser chooser = find(JColorChooser.class, c -> true);
		TestSettings.onEdt(() -> {
			chooser.setColor(new Color(10, 20, 30));
			return null;
		});
		press(javax.swing.SwingUtilities.getWindowAncestor(chooser), UIManager.getString("ColorChooser.okText"));
		assertTrue(TestSettings.waitFor(() -> "30".equals(d.blueField.getText())));
		TestSettings.onEdt(() -> {
			// The dialog's own OK stores the edited colour into palette slot 1.
			search(d, JButton.class, b -> "OK".equals(b.getText())).doClick();
			assertEquals(new Color(10, 20, 30), d.palette[1]);
			d.blueField.setText("");
			return null;
		});
		// With an empty field, OK is refused with an error pane.
		press(d, "OK");
		assertEquals("Es müssen alle felder ausgefüllt sein", answerPane(JOptionPane.OK_OPTION));
		TestSettings.onEdt(() -> {
			// Defaults restore the whole palette.
			search(d, JButton.class, b -> Messages.entries[0][35].equals(b.getText())).doClick();
			assertArrayEquals(d.defaultColors, d.palette);
			return null;
		});
	}

	@Test
	void globalSettingsAreSavedAndAppliedToOpenTerminals() throws Exception
	{
		open();
		ColorSettingsDialog d = menu(1, ColorSettingsDialog.class);
		TestSettings.onEdt(() -> {
			d.colorSelector.setSelectedIndex(0);
			d.redField.setText("10");
			d.greenField.setText("20");
			d.blueField.setText("30");
			search(d, JButton.class, b -> "OK".equals(b.getText())).doClick();
			// Context menu, copy filter, clear-blanks and language are the global values checked
			// in the file below.
			d.contextCheckBox.setSelected(false);
			d.copyFilterField.setText("|");
			d.clearBlanksCheckBox.setSelected(true);
			d.languageBox.setSelectedIndex(1);
			return null;
		});
		press(d, Messages.entries[0][36]);
		assertEquals(Messages.entries[0][61], answerPane(JOptionPane.NO_OPTION));
		Properties p = stored();
		// Colour 0 is stored as three keys, one per component.
		assertEquals("10 20 30", p.getProperty("redcolor0") + " " + p.getProperty("greencolor0") + " " + p.getProperty("bluecolor0"));
		assertEquals("false 1 | true", p.getProperty("context") + " " + p.getProperty("sprache") + " "
				+ p.getProperty("kopierfilter") + " " + p.getProperty("clearblanks"));

		Display screen = window.terminals[0].screen;
		TerminalScreen grid = window.terminals[0].channel;
		String copied = TestSettings.onEdt(() -> {
			// After No the terminals stay open yet already use the new values: no popup menu,
			// colour 0 as background at pixel (0, 0), and a copy of "a|b" that the filter turns
			// into "ab".
			assertNull(screen.getComponentPopupMenu());
			BufferedImage image = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
			screen.paint(image.getGraphics());
			assertEquals(new Color(10, 20, 30).getRGB(), image.getRGB(0, 0));
			// The row is blanked first, so only "a|b" is copied.
			Arrays.fill(grid.chars[grid.bufferTop], ' ');
			"a|b".getChars(0, 3, grid.chars[grid.bufferTop], 0);
			screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
					screen.getTextOffsetX() + 1, screen.getTextOffsetY() + 1, 1, false, MouseEvent.BUTTON1));
			screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
					screen.getTextOffsetX() + 60, screen.getTextOffsetY() + 1, 1, false, MouseEvent.NOBUTTON));
			screen.copySelection();
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		});
		assertEquals("ab", copied.strip());
	}

	@Test
	void exportCopiesTheSettingsIntoTheChosenFolder(@TempDir Path folder) throws Exception
	{
		open("Tabbeschriftung0", "Export");
		File copy = folder.resolve("settings.properties").toFile();
		// a folder highlighted before Cancel is not exported to
		choose(2, folder.toFile(), false);
		assertFalse(copy.exists());
		choose(2, folder.toFile(), true);
		// Waits until the copy has its full length, then compares the bytes.
		assertTrue(TestSettings.waitFor(() -> copy.length() == TestSettings.userFile().length()));
		assertArrayEquals(Files.readAllBytes(TestSettings.userFile().toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	void importReplacesTheSettingsAndRebuildsTheWindow(@TempDir Path folder) throws Exception
	{
		open();
		Properties mine = stored();
		mine.setProperty("Tabbeschriftung0", "Import");
		File file = folder.resolve("mine.properties").toFile();
		mine.store(new FileOutputStream(file), null);
		// a file highlighted before Cancel is not imported
		choose(3, file, false);
		assertTrue(window.frame.isDisplayable());
		// The stored label of tab 0 is still empty.
		assertEquals("", stored().getProperty("Tabbeschriftung0"));
		JFileChooser fc = choose(3, file, true);
		// The import filter accepts folders and the chosen file, but not notes.txt.
		assertTrue(fc.getFileFilter().accept(folder.toFile()) && fc.getFileFilter().accept(file));
		assertFalse(fc.getFileFilter().accept(new File("notes.txt")));
		assertTrue(TestSettings.waitFor(() -> !window.frame.isDisplayable()));
		assertEquals(mine, stored());
		// The rebuilt window titles tab 0 with its number and the imported label.
		assertNotNull(find(JTabbedPane.class, t -> t.getTabCount() > 0 && "1-Import".equals(t.getTitleAt(0))));
	}

	@Test
	void colourFieldsTakeDigitsUpTo255() throws BadLocationException
	{
		// Worked example, up to three digits with a value of at most 255: "2a" is refused as a
		// whole, "25" is taken, a 6 after it (256) and a 3 before it (325) are refused, a 1 before
		// it gives 125, and a 0 at the end (1250) is refused.
		Document doc = new ByteRangeDocument(null, 3);
		doc.insertString(0, "2a", null);
		doc.insertString(0, "25", null);
		doc.insertString(2, "6", null);
		assertEquals("25", doc.getText(0, doc.getLength()));
		doc.insertString(0, "3", null);
		assertEquals("25", doc.getText(0, doc.getLength()));
		doc.insertString(0, "1", null);
		doc.insertString(3, "0", null);
		assertEquals("125", doc.getText(0, doc.getLength()));
		doc.remove(0, 3);
		doc.insertString(0, "255", null);
		assertEquals("255", doc.getText(0, doc.getLength()));
	}

	@Test
	void sessionMapsSpeedLevelsAndFallsBackForMissingKeys() throws Exception
	{
		// Speed levels 1, 9 and 12 for sessions 1 to 3; session 4 gets none, and Port6 is not a
		// number.
		TestSettings.write("speed1", "1", "speed2", "9", "speed3", "12", "Port6", "x");
		Properties p = stored();
		p.remove("ttype5");
		p.remove("7bitZeichensatz5");
		p.store(new FileOutputStream(TestSettings.userFile()), null);
		// Level 1 is expected to give a delay of 1333 and level 9 a delay of 2, while 12 is kept
		// as it is with the delay active.
		assertEquals(1333, new Session(null, 1).sendDelay);
		assertEquals(2, new Session(null, 2).sendDelay);
		Session above = new Session(null, 3);
		assertTrue(above.sendDelayActive && above.sendDelay == 12);
		Session off = new Session(null, 4);
		assertFalse(off.sendDelayActive || off.sendDelay != 0);
		// Missing keys fall back to ansi emulation and the ASCII 1965 seven-bit set.
		Session missing = new Session(null, 5);
		assertEquals("ansi", missing.terminalEmulation);
		assertEquals(SevenBitCharset.ASCII1965.getValue(), missing.sevenBit7Charset);
		// With an unparsable port, session 6 is expected to have the default font and a zero port
		// and row count.
		Session bad = new Session(null, 6);
		assertEquals("Courier New", bad.fontName);
		assertEquals(0, bad.port + bad.rows);
	}
}
