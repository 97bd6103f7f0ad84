/*
 * Checks the characters, attributes and cursor that escape sequences leave on the screen buffer.
 * Every terminal shares the stub link, so replies land in SENT, and feed installs a fresh input
 * that throws when empty, which is how each read loop ends. Rows are read relative to bufferTop,
 * so negative rows reach the scroll-back.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import control.BaseConnection;
import unnamed.Charset;
import unnamed.SessionEvent;

/**
 * The ANSI / SCO-ANSI emulation as a session runs it: bytes from the connection through
 * AnsiTerminal.readLoop onto the screen buffer.
 */
class EmulationTest
{
	private static final int ANSI = 0, SCO = 2;

	/** What the terminals send to the host. */
	private static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

	/** A link that stays connected; the input ends the read loop with an IllegalStateException when drained. */
	private static final BaseConnection LINK = new BaseConnection()
	{
		public void connect(String host, int port) {}
		public void disconnect() {}
		public boolean isConnected() { return true; }
		public InputStream getInputStream() { return null; }
		public OutputStream getOutputStream() { return SENT; }
		public void sendKeepAlive() {}
		public void onEvent(SessionEvent event) {}
	};

	private static AnsiTerminal term(int rows, int columns, int scrollBack, boolean holdScreen, int charset, int emulation, boolean sevenBit)
	{
		return new AnsiTerminal(scrollBack, LINK, rows, columns, holdScreen, true, true, 8, charset, null, 0, 0, emulation, sevenBit, 0, false, 0);
	}

	private static AnsiTerminal term(int rows, int columns, int emulation)
	{
		return term(rows, columns, 0, false, 1, emulation, false);
	}

	/** Feeds the characters of s as bytes (ISO-8859-1) through the read loop. */
	private static void feed(AnsiTerminal t, String s)
	{
		// ISO-8859-1 turns each char below 256 into exactly that byte, so test strings spell raw
		// bytes; assertThrows both runs the loop and checks that it stopped at the drain rather
		// than returning.
		t.setInput(new FilterInputStream(new ByteArrayInputStream(s.getBytes(StandardCharsets.ISO_8859_1)))
		{
			@Override
			public int read() throws IOException
			{
				if (available() == 0)
					throw new IllegalStateException("drained");
				return super.read();
			}
		});
		assertThrows(IllegalStateException.class, t::readLoop);
	}

	/** A main window whose session points at a closed port. */
	private static HauptFenster window() throws Exception
	{
		// Opening and closing a server socket yields a port on which nobody listens.
		try (ServerSocket closed = new ServerSocket(0))
		{
			TestSettings.write("Port0", "" + closed.getLocalPort());
		}
		return TestSettings.onEdt(HauptFenster::new);
	}

	/** Visible row r (negative: scroll-back), without trailing blanks. */
	private static String row(TerminalGrid g, int r)
	{
		return new String(g.chars[g.bufferTop + r]).stripTrailing();
	}

	private static int attr(TerminalGrid g, int r, int c)
	{
		return g.cells[g.bufferTop + r][c];
	}

	@Test
	void coloursAndAttributes()
	{
		AnsiTerminal t = term(24, 80, ANSI);
		// The expected values read as bytes: in 0x50201 the low byte 1 is bold, the next byte 2 is
		// red (ANSI 1, stored one higher) and the top byte 5 is blue (ANSI 4); C's value 2 is
		// underline alone with default colours.
		feed(t, "\033[1;31;44mA\033[0mB\033[4;39mC\033[=1F\033[=2GD\033[mE");
		assertEquals("ABCDE", row(t, 0));
		assertEquals(0x50201, attr(t, 0, 0));
		assertEquals(TerminalGrid.DEFAULT_ATTR, attr(t, 0, 1));
		assertEquals(2, attr(t, 0, 2));
		// the '=' colours are PC colour numbers: 1 (blue) is ANSI 4, 2 (green) stays
		assertEquals(0x30502, attr(t, 0, 3));
		assertEquals(TerminalGrid.DEFAULT_ATTR, attr(t, 0, 4));
		// underline keeps bold and the colour set before it
		feed(t, "\033[1;31;4mF");
		assertEquals(0x203, attr(t, 0, 5));

		// SCO ANSI: SGR 0 keeps the colours
		AnsiTerminal sco = term(24, 80, SCO);
		feed(sco, "\033[32;1mX\033[0mY");
		// 0x301 is bold green; after SGR 0 only the bold bit is gone, leaving 0x300.
		assertEquals(0x301, attr(sco, 0, 0));
		assertEquals(0x300, attr(sco, 0, 1));
	}

	@Test
	void cursorMovesAndClamping()
	{
		AnsiTerminal t = term(24, 80, ANSI);
		// Trace, 1-based: 99;99H clamps to the last cell; from home, 5A and 200D stay put and 200C
		// stops at column 80; 2;5H, 3B and 2C reach row 5 column 7, 10D clamps to column 1 and A
		// moves to row 4.
		feed(t, "\033[5;10HX\033[99;99HY\033[H\033[5A\033[200D\033[200CW"
			+ "\033[2;5H\033[3B\033[2C\033[10D\033[AZ\033[?25l");
		assertEquals('X', t.chars[4][9]);
		assertEquals('Y', t.chars[23][79]);
		assertEquals('W', t.chars[0][79]);
		assertEquals('Z', t.chars[3][0]);
		// where the cursor is drawn, 0-based
		assertEquals(1, t.cursorX);
		assertEquals(3, t.cursorY);
		assertFalse(t.cursorVisible);
	}

	@Test
	void eraseModes()
	{
		AnsiTerminal t = term(5, 10, ANSI);
		// Trace: K at row 1 column 4 keeps "abc"; 1K at row 2 column 4 blanks columns 1 to 4; 2K
		// blanks row 3 with the blue background kept in its attributes; J at row 4 column 2 keeps
		// "a" and clears row 5.
		feed(t, "abcdefghij\r\nabcdefghij\r\nabcdefghij\r\nabcdefghij\r\nabcdefghij"
			+ "\033[1;4H\033[K\033[2;4H\033[1K\033[3;3H\033[0;44m\033[2K\033[0m\033[4;2H\033[J");
		assertEquals("abc", row(t, 0));
		assertEquals("    efghij", row(t, 1));
		assertEquals("", row(t, 2));
		assertEquals(0x50000, attr(t, 2, 9));
		assertEquals("a", row(t, 3));
		assertEquals("", row(t, 4));
		// 5X erases five cells from column 2, so "abc" shrinks to "a".
		feed(t, "\033[1;2H\033[5X");
		assertEquals("a", row(t, 0));
		feed(t, "\033[2J");
		for (int r = 0; r < 5; r++)
			assertEquals("", row(t, r));
	}

	@Test
	void scrollRegionAndScrollBack() throws Exception
	{
		HauptFenster window = window();
		AnsiTerminal t = new AnsiTerminal(2, LINK, 5, 10, false, true, true, 8, 1, window, 0, 0, ANSI, false, 0, false, 0);
		feed(t, "1\r\n2\r\n3\r\n4\r\n5\r\n6\r\n7\r\n8");
		// three lines scrolled off, the scroll-back keeps the newest two
		assertEquals(2, t.bufferTop);
		assertEquals("2", row(t, -2));
		assertEquals("3", row(t, -1));
		assertEquals("4", row(t, 0));
		assertEquals("8", row(t, 4));

		// region 2..4: a line feed at its bottom and a reverse index at its top move only rows 2..4
		feed(t, "\033[2;4r\033[4;1H\n\033[2;1H\033M");
		// The line feed at row 4 turns rows 2 to 4 from 5, 6, 7 into 6, 7, blank; the reverse
		// index at row 2 turns them into blank, 6, 7, while rows 1 and 5 never change.
		assertEquals("4||6|7|8", String.join("|", row(t, 0), row(t, 1), row(t, 2), row(t, 3), row(t, 4)));
		assertEquals(2, t.bufferTop);

		// 132 columns and back to 80: the screen is cleared, the scroll-back kept
		feed(t, "\033[?3h");
		assertEquals(132, t.chars[t.bufferTop].length);
		assertEquals("", row(t, 0));
		assertEquals("3", row(t, -1));
		feed(t, "x\033[?3l");
		assertEquals(80, t.chars[t.bufferTop].length);
		assertEquals("", row(t, 0));
		assertEquals("3", row(t, -1));
		TestSettings.closeAll();

		// Holdscreen: nothing scrolls at the bottom, the last line is written over
		AnsiTerminal hold = term(3, 10, 10, true, 1, ANSI, false);
		feed(hold, "1\r\n2\r\n3\r\n4");
		assertEquals(0, hold.bufferTop);
		assertEquals("1|2|4", String.join("|", row(hold, 0), row(hold, 1), row(hold, 2)));
	}

	@Test
	void deviceAttributesAreAnsweredOnTheTerminalsOwnConnection() throws Exception
	{
		HauptFenster window = window();
		// the terminal of tab 2 while tab 1 is selected
		AnsiTerminal t = new AnsiTerminal(0, LINK, 5, 10, false, true, true, 8, 1, window, 1, 0, ANSI, false, 0, false, 0);
		SENT.reset();
		feed(t, "\033[c");
		TestSettings.closeAll();
		assertEquals("\033[?6c", SENT.toString(StandardCharsets.ISO_8859_1));
	}

	@Test
	void insertAndDeleteCharactersAndLines()
	{
		AnsiTerminal t = term(5, 10, ANSI);
		feed(t, "ABCDEF\033[1;2H\033[2P");
		assertEquals("ADEF", row(t, 0));
		// 2@ opens two blanks after A, insert mode pushes "xy" in front of them, and after 4l the
		// z overwrites the first blank, giving "Axyz DEF".
		feed(t, "\033[1;2H\033[2@\033[4hxy\033[4lz");
		assertEquals("Axyz DEF", row(t, 0));

		// L at row 2 pushes 2, 3 and 4 down, and the 5 falls off the bottom.
		feed(t, "\033[2;1H2\r\n3\r\n4\r\n5\033[2;1H\033[L");
		assertEquals("Axyz DEF||2|3|4", String.join("|", row(t, 0), row(t, 1), row(t, 2), row(t, 3), row(t, 4)));
		feed(t, "\033[3;1H\033[2M");
		assertEquals("Axyz DEF||4||", String.join("|", row(t, 0), row(t, 1), row(t, 2), row(t, 3), row(t, 4)));
		// the last line of the screen, then scrolling up by two
		feed(t, "\033[5;1Hlast\033[M\033[3;1Hx\033[5;1Hend\033[2S");
		assertEquals("x||end||", String.join("|", row(t, 0), row(t, 1), row(t, 2), row(t, 3), row(t, 4)));
	}

	@Test
	void tabStops()
	{
		AnsiTerminal t = term(3, 40, ANSI);
		// default stops every 8 columns; back tab; clear all and set one at column 6
		feed(t, "\tX\033[2;13H\033[ZB\033[3g\033[3;6H\033H\r\tT");
		assertEquals('X', t.chars[0][8]);
		assertEquals('B', t.chars[1][8]);
		assertEquals('T', t.chars[2][5]);
	}

	@Test
	void deferredWrapVersusScoImmediateWrap()
	{
		// ANSI holds the cursor at column 10 with the wrap pending, so CR LF goes to row 2; SCO
		// wraps at once to row 2, and its CR LF lands on row 3.
		AnsiTerminal ansi = term(3, 10, ANSI);
		feed(ansi, "0123456789");
		assertEquals(1, ansi.cursorRow);
		assertEquals(10, ansi.cursorCol);
		feed(ansi, "\r\nA");
		assertEquals("A", row(ansi, 1));

		AnsiTerminal sco = term(3, 10, SCO);
		feed(sco, "0123456789");
		assertEquals(2, sco.cursorRow);
		assertEquals(1, sco.cursorCol);
		feed(sco, "\r\nA");
		assertEquals("", row(sco, 1));
		assertEquals("A", row(sco, 2));

		// auto wrap off: the last column is written over; on again: the next character wraps
		AnsiTerminal t = term(3, 10, ANSI);
		// With wrap off, A and then B each overwrite column 10.
		feed(t, "\033[?7l0123456789AB");
		assertEquals("012345678B", row(t, 0));
		feed(t, "\033[?7h\rabcdefghijC");
		assertEquals("abcdefghij", row(t, 0));
		assertEquals("C", row(t, 1));
	}

	@Test
	void utf8AndCharsetDecoding()
	{
		AnsiTerminal utf8 = term(3, 10, 0, false, 0, ANSI, false);
		feed(utf8, "\u00c3\u00a9a\u00e2\u0082\u00ac");
		assertEquals("\u00e9a\u20ac", row(utf8, 0));

		AnsiTerminal latin1 = term(3, 10, ANSI);
		feed(latin1, "\u00e9");
		assertEquals("\u00e9", row(latin1, 0));

		AnsiTerminal cp1252 = term(3, 10, 0, false, 37, ANSI, false);
		feed(cp1252, "\u0080");
		assertEquals("\u20ac", row(cp1252, 0));

		// code page 862 is Hebrew, not the Icelandic of 861
		AnsiTerminal cp862 = term(3, 10, 0, false, Charset.CP862.getCode(), ANSI, false);
		feed(cp862, "\u0080");
		assertEquals("\u05d0", row(cp862, 0));

		// 7-bit: the 8th bit is dropped
		AnsiTerminal sevenBit = term(3, 10, 0, false, 1, ANSI, true);
		feed(sevenBit, "\u00e9");
		assertEquals("i", row(sevenBit, 0));

		// ESC ( 0: DEC line drawing, ESC ( B back; ESC ) 0 with SO, SI back
		AnsiTerminal dec = term(3, 10, ANSI);
		// q and x draw ─ and │ under G0 line drawing, q is plain after ESC ( B, SO selects G1 for
		// ┌, and SI returns to a plain l.
		feed(dec, "\033(0qx\033(Bq\033)0\016l\017l");
		assertEquals("\u2500\u2502q\u250cl", row(dec, 0));

		// SCO ANSI, SGR 12: code page 437 glyphs; SGR 10 back to the session charset
		AnsiTerminal sco = term(3, 10, SCO);
		// In code page 437 the bytes 0xC4 and 0xB3 are ─ and │; after SGR 10, 0xC4 is Ä again.
		feed(sco, "\033[12m\u00c4\u00b3\033[10m\u00c4");
		assertEquals("\u2500\u2502\u00c4", row(sco, 0));
	}
}
