/*
 * Renders a terminal's character grid as a Swing component and turns user input into bytes for the
 * connection. Painting reads the channel's chars and cells arrays under the channel's lock,
 * starting at topRow(), which scrollOffset moves back into the scroll-back. The main window's
 * scroll bar is set during painting, and its moves come back through adjustmentValueChanged as a
 * new scrollOffset. Typed keys and pasted text both pass through type(), which applies the 7-bit
 * national mapping and then the keyboard charset. They leave through send() to the stream given by
 * setOutput, so setOutput must be called before any input reaches send.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import unnamed.CharCodec;
import unnamed.CharMappings;
import unnamed.Messages;

/**
 * The Swing component a terminal tab shows: paints the channel's grid, sends typed keys to the
 * connection, copies the mouse selection and pastes the clipboard (Edit menu "Kopieren" /
 * "Einfügen" and the context menu) and scrolls the scroll-back with the main window's bar.
 */
public class Display extends JComponent implements KeyListener, AdjustmentListener, ActionListener
{
	private TerminalScreen channel;
	private Font font;
	private Font boldFont;
	/**
	 * Cell size in pixels: the width of 'W' and the font's line height. All hit-testing and
	 * painting step by these fixed sizes.
	 */
	private int cellWidth;
	private int cellHeight;
	/**
	 * Distance from a cell's top edge to the baseline, added to the row's y when a character is
	 * drawn.
	 */
	private int ascent;
	private JTabbedPane tabbedPane;
	/**
	 * Row index into Messages.entries for the context menu items and the reminder dialog.
	 */
	private int language;
	private int keyboardLayout;
	/**
	 * Used only in reverse, to find the byte that decodes to a typed character.
	 */
	private CharCodec keyCodec;
	private boolean sevenBit;
	private int sevenBitColumn;
	/** Received codes 33..126 are painted as this character of the 7-bit set; 0 = unchanged. */
	private char[] shown = new char[127];
	/**
	 * Characters dropped from copied text; copySelection calls indexOf on it, so it must not be
	 * null.
	 */
	private String copyFilter;
	private boolean clearBlanks;
	/**
	 * Colours by index: entry 0 is the default background and entry 7 the default foreground. It
	 * must be set before the first paint.
	 */
	private Color[] palette;
	private OutputStream out;
	/**
	 * Only while this is the selected tab does painting set this bar, or do its moves change
	 * scrollOffset.
	 */
	private JScrollBar scrollBar;
	/** Lines scrolled back from the live screen. */
	private int scrollOffset = 0;
	private JPopupMenu contextMenu = new JPopupMenu();
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	/** Selection from the anchor to the end cell, both as buffer row and column. */
	private boolean selected = false;
	/**
	 * These are buffer rows, not screen rows, so a selection stays on the same text when the view
	 * scrolls.
	 */
	private int anchorRow, anchorCol, endRow, endCol;

	/**
	 * unused is null (view.Connection passes null); keyboardLayout is an unnamed.Charset code,
	 * sevenBitColumn a column of CharMappings.table.
	 */
	public Display(TerminalScreen channel, Font font, Object unused, JTabbedPane tabbedPane, HauptFenster mainWindow, int keyboardLayout,
		boolean sevenBit, int sevenBitColumn, String copyFilter, boolean clearBlanks, int language, boolean licensed)
	{
		this.channel = channel;
		// A font this system lacks comes back as the proportional Dialog: take the fixed-width one.
		if (Font.DIALOG.equals(font.getFamily()) && !Font.DIALOG.equals(font.getName()))
		{
			font = new Font(Font.MONOSPACED, font.getStyle(), font.getSize());
		}
		this.font = font;
		this.boldFont = font.deriveFont(Font.BOLD);
		// The metrics come from the final font, after the fallback above.
		FontMetrics metrics = getFontMetrics(font);
		this.cellWidth = metrics.charWidth('W');
		this.cellHeight = metrics.getHeight();
		this.ascent = metrics.getAscent();
		this.tabbedPane = tabbedPane;
		this.language = language;
		this.keyboardLayout = keyboardLayout;
		this.keyCodec = new CharCodec(keyboardLayout, false);
		this.sevenBit = sevenBit;
		this.sevenBitColumn = sevenBitColumn;
		// Builds shown from the table: column 0 is the received code and sevenBitColumn the
		// national character painted for it. Entries 0 and -1 are skipped, so those codes are
		// painted unchanged. Codes in column 0 must be below 127 to fit the array.
		if (sevenBit)
		{
			for (short[] row : CharMappings.table)
			{
				if (row[sevenBitColumn] != 0 && row[sevenBitColumn] != -1)
				{
					shown[row[0]] = (char) row[sevenBitColumn];
				}
			}
		}
		this.copyFilter = copyFilter;
		this.clearBlanks = clearBlanks;
		// Registers this component as the channel's view.
		channel.view = this;
		// Opaque because paintComponent fills the whole area itself.
		setOpaque(true);
		setFocusable(true);
		// Tab must reach the terminal instead of moving the focus.
		setFocusTraversalKeysEnabled(false);
		addKeyListener(this);
		MouseAdapter selection = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				requestFocusInWindow();
				// Only the left button starts a new selection. The press clears the old one, so a
				// click without dragging leaves nothing selected.
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					selected = false;
					anchorRow = rowAt(e.getY());
					anchorCol = columnAt(e.getX());
					repaint();
				}
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				// Any drag marks a selection from the anchor to the cell under the pointer,
				// clamped to the visible grid.
				selected = true;
				endRow = rowAt(e.getY());
				endCol = columnAt(e.getX());
				repaint();
			}
		};
		addMouseListener(selection);
		addMouseMotionListener(selection);
		copyItem = contextMenu.add(Messages.entries[language][5]);
		copyItem.addActionListener(this);
		pasteItem = contextMenu.add(Messages.entries[language][6]);
		pasteItem.addActionListener(this);
		// Without a licence, a five-minute repeating timer calls actionPerformed, which shows the
		// reminder.
		if (!licensed)
		{
			new Timer(5 * 60 * 1000, this).start();
		}
	}

	public void setOutput(OutputStream out)
	{
		// send() writes and flushes every key and paste to this stream.
		this.out = out;
	}

	public OutputStream getOutput()
	{
		return out;
	}

	public void setPalette(Color[] palette)
	{
		this.palette = palette;
		repaint();
	}

	/** Sets the characters left out when copying. */
	public void setCopyFilter(String copyFilter)
	{
		this.copyFilter = copyFilter;
	}

	/** Turns the right-click context menu (Kopieren / Einfügen) on or off. */
	public void setContextMenuEnabled(boolean contextMenuOn)
	{
		setComponentPopupMenu(contextMenuOn ? contextMenu : null);
	}

	public void setScrollBar(JScrollBar scrollBar)
	{
		// Its moves reach adjustmentValueChanged, which ignores them unless this tab is selected.
		this.scrollBar = scrollBar;
		scrollBar.addAdjustmentListener(this);
	}

	/** The tab was selected: show the newest lines and take the keyboard. */
	public void refresh()
	{
		scrollOffset = 0;
		repaint();
		requestFocusInWindow();
	}

	/** Pixel offset x of the text area inside the component (it is centred). */
	public int getTextOffsetX()
	{
		// Example: a width of 700 and 80 columns of 8 px (640 px) give an offset of 30. A
		// component narrower than the grid gives 0, so the text starts at the left edge and is cut
		// off on the right.
		return Math.max(0, (getWidth() - channel.gridWidth * cellWidth) / 2);
	}

	/** Pixel offset y of the text area inside the component. */
	public int getTextOffsetY()
	{
		return Math.max(0, (getHeight() - channel.gridHeight * cellHeight) / 2);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(channel.gridWidth * cellWidth, channel.gridHeight * cellHeight);
	}

	private boolean isCurrentTab()
	{
		return tabbedPane.getSelectedComponent() == this;
	}

	private int topRow()
	{
		// The buffer row shown at the top is bufferTop when not scrolled, less scrollOffset when
		// scrolled, and never below 0. Example: bufferTop 100 and scrollOffset 30 give row 70.
		return Math.max(0, channel.bufferTop - scrollOffset);
	}

	private int rowAt(int y)
	{
		// Clamping to the visible rows means a click in the centring margin lands on the first or
		// last row.
		return topRow() + Math.min(channel.gridHeight - 1, Math.max(0, (y - getTextOffsetY()) / cellHeight));
	}

	private int columnAt(int x)
	{
		return Math.min(channel.gridWidth - 1, Math.max(0, (x - getTextOffsetX()) / cellWidth));
	}

	private char shown(char c)
	{
		// The c < 127 guard keeps other characters out of the 127-entry table; they are returned
		// unchanged.
		return c < 127 && shown[c] != 0 ? shown[c] : c;
	}

	private boolean isSelected(int row, int col)
	{
		// Cells are compared as linear positions (row * width + col), so the selection runs like
		// text across rows in either drag direction. Example: with width 80, anchor 2,10 is 170
		// and end 3,5 is 245, so row 2 from column 10 and row 3 up to column 5 are selected.
		int position = row * channel.gridWidth + col;
		int anchor = anchorRow * channel.gridWidth + anchorCol;
		int end = endRow * channel.gridWidth + endCol;
		return selected && position >= Math.min(anchor, end) && position <= Math.max(anchor, end);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// Holding the channel's lock keeps the channel's synchronized changes from running in the
		// middle of a paint.
		synchronized (channel)
		{
			int top = topRow();
			if (scrollBar != null && isCurrentTab())
			{
				// Value top, extent one screen, range 0 to bufferTop plus one screen: when not
				// scrolled, the thumb sits at the bottom.
				scrollBar.setValues(top, channel.gridHeight, 0, channel.bufferTop + channel.gridHeight);
			}
			// Fills the centring margins with palette entry 0 before the cells are drawn.
			g.setColor(palette[0]);
			g.fillRect(0, 0, getWidth(), getHeight());
			int left = getTextOffsetX();
			int upper = getTextOffsetY();
			for (int y = 0; y < channel.gridHeight; y++)
			{
				for (int x = 0; x < channel.gridWidth; x++)
				{
					int attr = channel.cells[top + y][x];
					// Colour indexes are stored plus one, with 0 meaning default. Foreground 0
					// maps to palette 7, background 0 to palette 0, and any other n to palette n -
					// 1.
					int fg = (attr >> 8) & 0xff;
					int bg = (attr >> 16) & 0xff;
					Color foreground = palette[fg == 0 ? 7 : fg - 1];
					Color background = palette[bg == 0 ? 0 : bg - 1];
					// The cursor is drawn only when the view is not scrolled back.
					boolean cursor = channel.cursorVisible && top == channel.bufferTop && x == channel.cursorX && y == channel.cursorY;
					// Reverse, selection and cursor each flip the colours, so any two of them
					// cancel. For example, a reverse-video cell inside the selection shows normal
					// colours.
					if (((attr & 4) != 0) ^ isSelected(top + y, x) ^ cursor)
					{
						Color swap = foreground;
						foreground = background;
						background = swap;
					}
					int px = left + x * cellWidth;
					int py = upper + y * cellHeight;
					g.setColor(background);
					g.fillRect(px, py, cellWidth, cellHeight);
					g.setColor(foreground);
					char c = shown(channel.chars[top + y][x]);
					// Invisible cells (0x10) and blanks or control characters get only their
					// background. Bold (1) switches to the bold font.
					if ((attr & 0x10) == 0 && c > ' ')
					{
						g.setFont((attr & 1) != 0 ? boldFont : font);
						g.drawChars(new char[] { c }, 0, 1, px, py + ascent);
					}
					if ((attr & 2) != 0)
					{
						// Underline (2) is one line along the cell's bottom pixel row.
						g.drawLine(px, py + cellHeight - 1, px + cellWidth - 1, py + cellHeight - 1);
					}
				}
			}
		}
	}

	/**
	 * Kopieren: the selected cells to the system clipboard, one line per row, without the
	 * copy-filter characters and, with clear blanks on, without trailing blanks.
	 */
	public void copySelection()
	{
		if (!selected)
		{
			// With no drag since the last left-click, nothing is copied and the clipboard is left
			// as it was.
			return;
		}
		StringBuilder text = new StringBuilder();
		synchronized (channel)
		{
			int width = channel.gridWidth;
			// Uses the same linear positions as isSelected; from / width and from % width recover
			// the first row and column.
			int from = Math.min(anchorRow * width + anchorCol, endRow * width + endCol);
			int to = Math.max(anchorRow * width + anchorCol, endRow * width + endCol);
			for (int row = from / width; row <= to / width; row++)
			{
				StringBuilder line = new StringBuilder();
				// The first row starts at the anchor column and the last row ends at the end
				// column, while rows in between are taken whole. When from and to share a row,
				// only that span is copied.
				for (int col = row == from / width ? from % width : 0; col <= (row == to / width ? to % width : width - 1); col++)
				{
					// Copies what is shown, so national characters replace their 7-bit codes.
					char c = shown(channel.chars[row][col]);
					if (copyFilter.indexOf(c) < 0)
					{
						line.append(c);
					}
				}
				// The pattern strips only trailing spaces, not tabs.
				text.append(clearBlanks ? line.toString().replaceAll(" +$", "") : line.toString());
				// Separators go only between lines, so the text has no trailing line break.
				if (row < to / width)
				{
					text.append(System.lineSeparator());
				}
			}
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
	}

	/** Einfügen: the clipboard's text goes to the connection as if typed (line breaks as CR). */
	public void pasteClipboard()
	{
		try
		{
			// If the clipboard holds no text, this throws; the catch below prints the error and
			// nothing is sent.
			String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			// CRLF is replaced before lone LF, so a Windows line end becomes one CR, not two.
			text = text.replace("\r\n", "\r").replace('\n', '\r');
			// All characters are collected first and then sent in one write and flush.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int i = 0; i < text.length(); i++)
			{
				type(text.charAt(i), bytes);
			}
			send(bytes.toByteArray());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A character in the keyboard charset (UTF-8 for code 0); in 7-bit mode a character the national set shows in
	 * place of an ASCII code is sent as that code.
	 */
	private void type(char c, ByteArrayOutputStream bytes)
	{
		// c > 126 is tested first, so shown[c] is only read for codes below 127. Space and control
		// characters skip the lookup.
		if (sevenBit && (c > 126 || c > ' ' && shown[c] != 0))
		{
			// Reverse lookup: the first row whose national column holds c gives the code to send.
			// If no row matches, the charset encoding below is used.
			for (short[] row : CharMappings.table)
			{
				if (row[sevenBitColumn] == c)
				{
					bytes.write(row[0]);
					return;
				}
			}
		}
		if (keyboardLayout == 0)
		{
			// Code 0 uses UTF-8, so one character may become several bytes.
			bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			return;
		}
		// the byte the keyboard charset decodes to c
		int b = 0;
		// Scans all 256 byte values. The lowest one that decodes to c wins, and '?' is sent when
		// none does.
		while (b < 256 && keyCodec.decodeChar(b) != c)
		{
			b++;
		}
		bytes.write(b < 256 ? b : '?');
	}

	private void send(byte[] bytes)
	{
		// An IOException is printed and those bytes are not sent.
		try
		{
			out.write(bytes);
			out.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void send(String sequence)
	{
		// The escape sequences are plain ASCII.
		send(sequence.getBytes(StandardCharsets.US_ASCII));
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Only navigation and editing keys are handled here, as VT-style CSI sequences; keys that
		// produce characters come through keyTyped.
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_UP:
				send("\033[A");
				break;
			case KeyEvent.VK_DOWN:
				send("\033[B");
				break;
			case KeyEvent.VK_RIGHT:
				send("\033[C");
				break;
			case KeyEvent.VK_LEFT:
				send("\033[D");
				break;
			case KeyEvent.VK_HOME:
				send("\033[H");
				break;
			case KeyEvent.VK_END:
				send("\033[F");
				break;
			case KeyEvent.VK_INSERT:
				send("\033[2~");
				break;
			case KeyEvent.VK_DELETE:
				send("\033[3~");
				break;
			case KeyEvent.VK_PAGE_UP:
				send("\033[5~");
				break;
			case KeyEvent.VK_PAGE_DOWN:
				send("\033[6~");
				break;
		}
	}

	/** Enter sends CR, Backspace DEL; Delete is sent by keyPressed. */
	@Override
	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		// Skipping 127 keeps Delete from sending a DEL byte after its escape sequence.
		if (c == KeyEvent.CHAR_UNDEFINED || c == 127)
		{
			return;
		}
		// The conversion runs after the 127 check, so Backspace's DEL still goes out.
		c = c == '\n' ? '\r' : c == '\b' ? (char) 127 : c;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		type(c, bytes);
		send(bytes.toByteArray());
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	/** The main window's bar moved: it scrolls this tab when this tab is shown. */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if (isCurrentTab())
		{
			// The bar's value is the top buffer row, so the offset is bufferTop minus it. Example:
			// bufferTop 100 and value 60 give offset 40; values past bufferTop give 0.
			scrollOffset = Math.max(0, channel.bufferTop - e.getValue());
			repaint();
		}
	}

	/** Context menu items and the demo reminder. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Timer events have the Timer as their source, so they fall through to the reminder
		// branch.
		if (e.getSource() == copyItem)
		{
			copySelection();
		}
		else if (e.getSource() == pasteItem)
		{
			pasteClipboard();
		}
		else if (isShowing())
		{
			// isShowing is false for tabs that are not selected, so only the displayed tab's timer
			// opens the dialog.
			JOptionPane.showMessageDialog(this, Messages.entries[language][73], Messages.entries[language][74], JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
