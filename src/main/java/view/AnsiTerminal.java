/*
 * Turns the byte stream of a connection into drawing calls on the inherited TerminalScreen.
 * readLoop reads one byte at a time. Control bytes below 27 go to handleControl. ESC and 0x9b
 * start escape or CSI sequences, which are parsed inline. Every other byte is decoded through a
 * charset table or codec and written with putChar. Charset selection flags, the cellAttr attribute
 * word and the pending wrap and newline flags persist from one byte to the next, and a keep-alive
 * timer runs only while no input is waiting. When the stream ends or a read fails, readLoop writes
 * a notice, closes the connection and marks the window's status field.
 */
package view;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import control.BaseConnection;
import unnamed.CharCodec;
import unnamed.CharsetTables;
import unnamed.TerminalEmulation;

/**
 * AnsiTerminal connection, emulates an ANSI prompt
 */
public final class AnsiTerminal
    extends TerminalScreen implements Channel
{
    /**
     * Used to repack the frame after column changes and to update the status field when the
     * connection drops.
     */
    private HauptFenster window;
    /**
     * Compared with the selected tab index, so the disconnect status is shown only while this
     * terminal's tab is in front.
     */
    private int tabIndex;
    /**
     * Milliseconds, used by setRefreshEnabled as both the first delay and the repeat period of
     * refreshTask.
     */
    private int refreshPeriod;
    /**
     * Holds the last printable character after charset translation. CSI n b with a single
     * parameter repeats it.
     */
    private char lastChar;
    /**
     * The saved* fields are written together by saveCursor (ESC 7, CSI s) and read back together
     * by restoreCursor (ESC 8, CSI u).
     */
    private int savedAttributes;
    private boolean savedAltCharsetMode;
    private boolean savedCharsetFlag;
    private boolean savedG0Flag;
    private CharCodec savedCharMapA;
    private CharCodec savedCharMapB;
    /**
     * When set, readLoop sleeps outputDelay milliseconds before handling each received byte, so
     * output appears gradually.
     */
    private boolean slowOutput = false;
    private int outputDelay = 0;
    /**
     * Consulted only while altCharsetActive is false. True selects symbolCharMap, false the
     * g0Codec. ESC ( 0 and ESC ( 2 set it, other ESC ( finals and SGR 10 clear it, and SGR 12 sets
     * it.
     */
    private boolean charsetFlag = false;
    /**
     * Consulted only while altCharsetActive is true. True selects symbolCharMap or pcCharMap,
     * false the g1Codec. ESC ) 0 and ESC ) 2 set it, other ESC ) finals clear it, and reset sets
     * it back to true.
     */
    private boolean g0Flag = true;
    /**
     * Only SGR 12 sets it and SGR 10 clears it. Together with the SCO ANSI emulation code, it
     * switches the alternate symbol lookup to pcCharMap.
     */
    private boolean scoAnsiFlag = false;
    /**
     * Swaps index pairs 1/4, 3/6, 9/12 and 11/14, and leaves 0, 2, 5, 7, 8, 10, 13 and 15 fixed,
     * so applying it twice gives the original index. For example, setForeground(1) passes 4 to the
     * superclass, and setForeground(4) passes 1.
     */
    private static final int[] ansiColorMap = new int[]{0, 4, 2, 6, 1, 5, 3, 7,
        8, 12, 10, 14, 9, 13, 11, 15};
    private char[] charSetDesignators = new char[]{'B', '0', 'B', 'B'};
    /**
     * Set by control 14 (SO) and SGR 12; cleared by control 15 (SI), SGR 10 and reset.
     */
    private boolean altCharsetActive = false;
    /**
     * refreshTask, refreshTimer and refreshRunning are managed only by setRefreshEnabled. After a
     * cancel, the timer and task are both null until the next enable.
     */
    private TimerTask refreshTask = null;
    private Timer refreshTimer = null;
    private boolean refreshRunning = false;

    /**
     * Constructs a AnsiTerminal object
     */
    public AnsiTerminal (int scrollBackLines, BaseConnection connection, int rows, int columns, boolean holdScreen, boolean wrapOnEdge, boolean localEcho, int topMargin, int charsetCode, HauptFenster window, int tabIndex, int keepAliveSeconds, int emulationCode, boolean sevenBit, int sevenBitCharset, boolean slowOutput, int outputDelay) {
        // Screen geometry, scrollback, wrapping, echo and charset settings go to TerminalScreen.
        // The window, tab, timer, emulation and output-pacing values are kept here.
        super(scrollBackLines, connection, rows, columns, holdScreen, wrapOnEdge, localEcho, topMargin, charsetCode, sevenBitCharset, sevenBit);
        this.window = window;
        this.tabIndex = tabIndex;
        // keepAliveSeconds, e.g. 30, gives 30000 ms. A value of 0 keeps the refresh timer
        // off throughout readLoop.
        this.refreshPeriod = keepAliveSeconds * 1000;
        // Stored in the superclass field. readLoop compares it with the SCO ANSI code to choose
        // the attribute reset rule and the alternate symbol table.
        super.emulationCode = emulationCode;
        this.slowOutput = slowOutput;
        this.outputDelay = outputDelay;

    }

    /**
     * Executes one C0 control byte. readLoop calls it for bytes below 27, and the CSI parser calls
     * it for control bytes found inside a sequence, so parsing of that sequence can resume
     * afterwards. Codes without a case, such as NUL, are printed to standard output and otherwise
     * ignored.
     */
    private void handleControl(final int ctrlChar) {
        switch (ctrlChar) {
            case '\r': {
                super.carriageReturn();
                break;
            }

            // readLoop copies a pending wrap into redraw before calling here. In that case the
            // line feed first completes the deferred wrap by moving to column 1 of the next row,
            // then performs the line feed itself. Both flags are cleared so the wrap cannot be
            // applied a second time.
            case '\n': {
                if (!redraw) {
                    super.lineFeed();
                } else {
                    cursorRow++;
                    cursorCol = 1;
                    redraw = false;
                    wrapPending = false;
                    super.lineFeed();
                }
                break;
            }
            // Vertical tab moves the cursor straight down one row, the vertical counterpart of
            // backspace below.
            case '\013': {
                wrapState = 0;
                int n = 1;
                super.moveDown(n);
                break;
            }
            // SO and SI switch readLoop between the G0 path (charsetFlag) and the G1 path (g0Flag)
            // for all following printable bytes.
            case 14: {
                altCharsetActive = true;

                break;
            }
            case 15: {
                altCharsetActive = false;
                break;
            }

            // The bell goes to the AWT default toolkit, so no character is written.
            case 7: {
                wrapState = 0;
                Toolkit.getDefaultToolkit().beep();
                break;
            }
            case 8: {
                wrapState = 0;
                int n = 1;
                super.moveLeft(n);
                break;
            }

            // At or past the last column, the cursor goes to column 1 of the same row instead of
            // searching for a stop.
            case '\t': {

                wrapState = 0;

                if (cursorCol >= columns) {
                    cursorCol = 1;
                    int row = cursorRow;
                    int col = cursorCol;
                    super.moveCursor(row, col);
                    break;
                }
                if (wrapState == 10) {
                    wrapState = 0;
                    break;

                }

                // If the cursor already sits on a stop, the search starts one column further, so
                // repeated tabs keep advancing. For example, with stops at 9 and 17 and the cursor
                // on 9, the search begins at 10 and lands on 17. If no later stop exists, the
                // cursor is not moved by moveCursor.
                if (tabStops[cursorCol]) {
                    cursorCol++;
                }
                for (int hcol = cursorCol; hcol < tabStops.length; hcol++) {
                    if (tabStops[hcol]) {
                        cursorCol = hcol;
                        int row = cursorRow;
                        int col = cursorCol;
                        super.moveCursor(row, col);
                        return;

                    }
                }
                break;

            }
            // Form feed homes the cursor, then erases with mode 0, and drops any pending newline
            // first so the home position is not disturbed.
            case 12: {
                wrapState = 0;
                newlinePending = false;

                int a = 1;
                int b = 1;
                super.moveCursor(a, b);
                int mode = 0;
                super.eraseDisplay(mode);

                break;
            }
            default: {
                System.out.println("not implemented Ctrl <" + ctrlChar + ">");
                break;

            }

        }

    }

    /**
     * Runs until the connection reports disconnected. Each pass reads one byte and either
     * completes a UTF-8 sequence, executes a control, prints a character or parses a whole escape
     * sequence with further blocking reads. Every handled byte leaves the pass through continue,
     * so the teardown at the end of the loop body runs only after read returned -1.
     */
    @Override
    public final void readLoop() throws IOException {
        // code point of a pending UTF-8 sequence and the number of continuation bytes still expected
        int msb = 0;
        int state = 0;
        mainloop:
        while (connection.isConnected()) {
            // When nothing is waiting, the burst of output is over: the refresh timer is started
            // and the cursor is drawn at its final place. While bytes are still queued the timer
            // is stopped and, with cursorEnabled, setCursorVisible is held false until the input drains.
            if (input.available() == 0) {
                if (refreshPeriod != 0) {
                    setRefreshEnabled(true);
                }
                if (this.cursorEnabled) {
                    super.setCursorVisible(true);
                }
                final int a = cursorCol;
                final int b = cursorRow;
                // setCursorAt takes the column first, unlike moveCursor, which elsewhere in this
                // class receives the row first.
                super.setCursorAt(a, b);
            }
            else {
                if (refreshPeriod != 0) {
                    setRefreshEnabled(false);
                }
                if (this.cursorEnabled) {
                    super.setCursorVisible(false);
                }
            }
            int input;
            // read blocks until a byte arrives. At end of stream it returns -1, and so does a
            // failed read (e.g. connection reset): the body is skipped, the notice below is
            // written and the connection closed.
            try {
                input = this.input.read();
            } catch (IOException ex) {
                ex.printStackTrace();
                input = -1;
            }
            if (input != -1) {
                // An interrupted sleep is only logged, and the byte is still processed normally.
                if (slowOutput) {
                    try {
                        Thread.sleep(outputDelay);
                        final int a = cursorCol;
                        final int b = cursorRow;
                        super.setCursorAt(a, b);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                }

                // Multi-byte decoding runs only when charsetCode is 0. Otherwise each byte is
                // used on its own as a character code and goes through the charset tables below.
                if (super.charsetCode == 0) {
                    // A continuation byte keeps its low six bits, placed 6 * state bits up after
                    // state is decremented. For example, C3 A9: the lead leaves msb = 0x03 << 6 =
                    // 0xC0, and A9 adds 0x29, giving 0xE9, which is written once state reaches 0.
                    // Decoded characters skip the flag handling and charset tables below.
                    if (state != 0) {
                        state--;
                        msb |= ((input & ~0xc0) << (6 * state));
                        if (state == 0) {
                            super.putChar(msb);
                        }
                        continue ;
                    }
                    // A lead byte counts the set bits after its top bit to learn how many
                    // continuation bytes follow, and keeps the remaining bits as the top of the
                    // code point. E2 gives state 2 and msb 0x2000, and F0 gives state 3. A stray
                    // continuation byte such as 0x80 has bit 0x40 clear, so state stays 0 and
                    // nothing is written for it.
                    if ((input & 0x80) != 0) {
                        state = 0;
                        int tmp = input & ~0x80;
                        if ((tmp & 0x40) != 0) {
                            state++;
                            tmp = tmp & ~0x40;
                        }

                        if ((tmp & 0x20) != 0) {
                            state++;
                            tmp = tmp & ~0x20;
                        }

                        if ((tmp & 0x10) != 0) {
                            state++;
                            tmp = tmp & ~0x10;
                        }

                        msb = tmp << (6 * state);
                        continue ;
                    }

                }

                // dirty and redraw keep this byte's view of the pending newline and wrap. Both
                // shared flags are then cleared, so only handlers that copy them back, namely
                // printable characters, SGR m and CSI =F and =G, let a pending wrap survive to the
                // next byte.
                dirty = newlinePending;
                newlinePending = false;
                redraw = wrapPending;
                wrapPending = false;

                // Byte 27 itself is ESC and is not a control here. Bytes 28 to 31 fall through to
                // the printable path below.
                if (input < 27) {
                    handleControl(input);
                    continue ;
                }

                // The single-byte CSI 0x9b can only reach this point when charsetCode is nonzero,
                // because in UTF-8 mode the decoder above consumes every byte with the high bit
                // set.
                if (input != 0x1b && input != 0x9b) {//normal printable characters
                    if (input <= 255 && input > 0) {
                        // Table choice: outside altCharsetActive, charsetFlag picks symbolCharMap
                        // over the g0Codec. Inside it, g0Flag picks between the g1Codec
                        // and the symbol table. pcCharMap replaces the symbol table only
                        // when the charset is SCO ANSI and SGR 12 has set scoAnsiFlag.
                        if (!altCharsetActive) {
                            if (!charsetFlag) {
                                lastChar = g0Codec.decodeChar(input);
                            } else {
                                lastChar = (char) CharsetTables.symbolCharMap[input];
                            }
                        } else {
                            if (!g0Flag) {
                                lastChar = g1Codec.decodeChar(input);
                            } else {
                                if (super.emulationCode != TerminalEmulation.SCOANSI.getCode() ||
                                    !scoAnsiFlag) {
                                    lastChar = (char) CharsetTables.symbolCharMap[input];
                                } else {
                                    lastChar = (char) CharsetTables.pcCharMap[input];
                                }

                            }
                        }

                        // The flags are restored only for a printed character, so the superclass
                        // putChar still sees a wrap that was deferred at the right margin.
                        newlinePending = dirty;
                        wrapPending = redraw;
                        char d = lastChar;
                        super.putChar(d);
                    }
                    continue ;
                }

                //ESC or CSI
                final int CSI_buffer[] = {1, 1, 1, 1, 1, 1, 1, 1, 1};//intern input Buffer
                int CSI_paramcount = 0;
                boolean CSI_longparams = false;
                boolean CSI_questionmarksign = false;
                // Any escape sequence cancels a pending newline, whereas a pending wrap is kept
                // only by the handlers that copy redraw back.
                newlinePending = false;

                int nextchar;
                // ESC [ and 0x9b both continue to the CSI parser. After 0x9b, the byte just read
                // is already the first parameter or final, unless it is a '[', which is skipped.
                // Any other byte after ESC is dispatched by the switch below.
                if ((nextchar = this.input.read()) == '[') {
                    nextchar = this.input.read();
                } else if (input == 0x1b) {
                    switch (nextchar) {
                        // ESC # selects line attributes in cellAttr: 0x80 double width, 0x20
                        // double-height top and 0x40 double-height bottom. ESC # 5 clears all
                        // three bits with ~0xe0.
                        case '#': {
                            nextchar = this.input.read();

                            switch (nextchar) {
                                case '8': {//DEC screen align test

                                    // The alignment test homes the cursor and writes rows *
                                    // columns letters through writeRepeated, which fills the
                                    // screen; for example, 24 x 80 writes 1920 characters.
                                    int a = 1;
                                    int b = 1;
                                    super.setCursorPosition(a, b);
                                    char c = 'E';
                                    int saveRows = rows * columns;
                                    writeRepeated(c, saveRows);

                                    break;
                                }
                                case '5': {//single width, single height
                                    cellAttr &= ~0xe0;
                                    break;
                                }
                                case '6': {//double width
                                    cellAttr |= 0x80;
                                    break;
                                }
                                case '3': {//double height top
                                    cellAttr |= 0x20;
                                    cellAttr &= ~0x40;
                                    break;
                                }
                                case '4': {//double height bottom
                                    cellAttr |= 0x40;
                                    cellAttr &= ~0x20;
                                    break;
                                }
                                default: {
                                    System.out.println("not implemented ESC # " + (char) nextchar);
                                }
                            }
                            continue mainloop;
                        }
                        // G1 designation: '0' and '2' switch to the symbol table path. Any other
                        // final uses the g1Codec, which 'A', 'B' and '1' replace first.
                        case ')': {//new charset for G1
                            nextchar = this.input.read();
                            System.out.println("nextchar= " + (char) nextchar);
                            switch (nextchar) {
                                case '0': {
                                    g0Flag = true;
                                    break;
                                }
                                case '2': {
                                    g0Flag = true;
                                    break;
                                }
                                case 'A': {
                                    g0Flag = false;
                                    // Each ESC ) A builds a fresh codec, whereas B and 1 reuse the
                                    // shared defaultCodec.
                                    g1Codec = new CharCodec(43, true);
                                    break;
                                }
                                case 'B': {
                                    g0Flag = false;
                                    g1Codec = defaultCodec;
                                    break;
                                }
                                case '1': {
                                    g0Flag = false;
                                    g1Codec = defaultCodec;
                                    break;
                                }
                                default: {
                                    g0Flag = false;
                                    System.out.println("not implemented ESC ( " + nextchar);
                                    break;
                                }

                            }
                            continue mainloop;
                        }
                        // G0 designation follows the same rules, using charsetFlag and g0Codec.
                        case '(': {//new charset for G0
                            nextchar = this.input.read();
                            switch (nextchar) {
                                case '0': {
                                    charsetFlag = true;
                                    break;
                                }
                                case '2': {
                                    charsetFlag = true;
                                    break;
                                }

                                case 'A': {
                                    charsetFlag = false;
                                    g0Codec = new CharCodec(43, true);
                                    break;
                                }
                                case 'B': {
                                    charsetFlag = false;
                                    g0Codec = defaultCodec;
                                    break;
                                }
                                case '1': {
                                    charsetFlag = false;
                                    g0Codec = defaultCodec;
                                    break;
                                }

                                default: {
                                    charsetFlag = false;
                                    System.out.println("not implemented ESC ) " + nextchar);
                                    break;
                                }

                            }
                            continue mainloop;
                        }
                        // ESC 7 / ESC 8 and CSI s / CSI u use the same save slot, so either form
                        // restores what the other saved.
                        case '7': { //Save Cursorposition and Character Attributes
                            saveCursor();
                            continue mainloop;
                        }
                        case '8': { //Restore Cursor
                            restoreCursor();
                            continue mainloop;
                        }
                        // No parameters are parsed after a bare ESC, so CSI_buffer still holds 1
                        // in every slot. ESC A, B and C move one step and ESC J passes mode 1. ESC
                        // Y reads row and column as two bytes, each the number plus 31 (VT52).
                        case 'A': {
                            int a = CSI_buffer[0];
                            super.cursorUp(a);
                            continue mainloop;
                        }
                        case 'B': {
                            int a = CSI_buffer[0];
                            super.moveDown(a);
                            continue mainloop;
                        }
                        case 'C': {
                            int a = CSI_buffer[0];
                            super.moveRight(a);
                            continue mainloop;
                        }
                        // IND moves down one row and lets moveDownOrScroll scroll the region when
                        // the cursor is on its last line.
                        case 'D'/*Ind*/: {//move 1 line down
                            int a = 1;
                            super.moveDownOrScroll(a);
                            continue mainloop;
                        }
                        // NEL first calls moveCursor with row argument 0 and column 1, then moves
                        // down or scrolls by one row.
                        case 'E': {//Next line: first position on next line, scroll up in the last line
                            int a = 1;
                            int b = 0;
                            super.moveCursor(b, a);
                            int c = 1;
                            super.moveDownOrScroll(c);
                            continue mainloop;
                        }
                        // Sets a stop at the current column in the same tabStops array that
                        // horizontal tab, CSI Z and CSI g use.
                        case 'H': {//Horizontal Tab Stop
                            tabStops[cursorCol] = true;
                            continue mainloop;
                        }
                        // Uses the same column-1 call as ESC E, then cursorUp rather than
                        // moveUpOrScroll, so unlike ESC M it is not routed through the scrolling
                        // variant.
                        case 'I': {//Reverse Line Feed
                            int a = 1;
                            int b = 0;
                            super.moveCursor(b, a);
                            int c = 1;
                            super.cursorUp(c);
                            continue mainloop;
                        }
                        case 'J': {
                            int a = CSI_buffer[0];
                            super.eraseDisplay(a);
                            continue mainloop;
                        }
                        case 'K': {//erase to end of line
                            // The width covers the cursor column through the last column. For
                            // example, with 80 columns and the cursor on 75, six cells from 75 to
                            // 80 are filled with cellAttr.
                            fillRect(cursorCol, cursorRow, columns - cursorCol + 1, 1, cellAttr);
                            continue mainloop;
                        }
                        case 'M'/*RI*/: {//Move cursor up one line, Scroll if at top margin
                            int a = 1;
                            super.moveUpOrScroll(a);
                            continue mainloop;
                        }
                        case 'Y': {
                            // For example, the bytes 0x20 0x20 give row 1 and column 1, and '!'
                            // '!' gives row 2 and column 2.
                            int a = this.input.read() - 31;
                            int b = this.input.read() - 31;
                            int c = a;
                            super.moveCursor(c, b);
                            continue mainloop;
                        }
                        // The unknown final is printed to standard output, and the bytes that
                        // follow are treated as ordinary input.
                        default: {
                            System.out.println("not implemented ESC* " + (char) nextchar);
                            continue mainloop;
                        }
                    }
                }

                //CSI: parameters followed by the final character
                while (true) {
                    if (nextchar == -1) {// stream ended inside the sequence
                        continue mainloop;
                    }
                    if (nextchar < 27) {//control chars
                        handleControl(nextchar);
                        //...and continue parsing
                        nextchar = this.input.read();
                        continue ;
                    }

                    // Counts the digits of the current parameter so the first digit replaces the
                    // default 1 instead of extending it.
                    int CSI_intparam = 0;
                    //collect numeric parameter
                    while (nextchar >= '0' && nextchar <= '9') {
                        // A leading zero stores 0 without counting as a digit. "0" gives 0, "05"
                        // gives 0 * 0 + 5 = 5, "12" gives 1 * 10 + 2 = 12, and "10" gives 10,
                        // because a zero after the first digit goes through the multiply branch.
                        if ((CSI_intparam == 0) && (nextchar == '0')) {
                            CSI_buffer[CSI_paramcount] = 0;
                        }
                        else {
                            CSI_buffer[CSI_paramcount] =
                                (CSI_buffer[CSI_paramcount] * (CSI_intparam > 0 ? 10
                                                           : 0)) +
                                (nextchar - '0');
                            CSI_intparam++;
                        }

                        nextchar = this.input.read();
                    }

                    // A field counts only if it held digits or an explicit 0. An empty field is
                    // not counted, so the next digits reuse the same slot; for example, CSI ;5H
                    // leaves slot 0 at 5 and slot 1 at 1.
                    if (CSI_intparam > 0 || CSI_buffer[CSI_paramcount] == 0) {
                        CSI_paramcount++;

                        // A ninth counted parameter would make the next write index 9, past the
                        // last of the nine slots. The sequence is therefore abandoned, and its
                        // remaining bytes are read as normal input.
                        if (CSI_paramcount > 8) {// absurd many parameters
                            continue mainloop;
                        }
                    }
                    switch (nextchar) {
                        case ';': {
                            nextchar = this.input.read();
                            continue ;
                        }
                        case '=': {
                            CSI_longparams = true;
                            nextchar = this.input.read();
                            continue ;
                        }
                        case '?': {
                            CSI_questionmarksign = true;
                            nextchar = this.input.read();
                            continue ;
                        }
                        // The count is capped at the screen width. Both wrap flags are cleared, so
                        // the next printed character lands at the cursor instead of completing a
                        // deferred wrap.
                        case '@'/*ICH*/: {//Insert space
                            final int insertCount = Math.min(CSI_buffer[0], columns);
                            for (int i = 0; i < insertCount; i++) {
                                insertChar(cursorCol, cursorRow, ' ', cellAttr);
                            }
                            wrapPending = false;
                            redraw = false;

                            break;
                        }
                        case 'A'/*CUU*/: {//Move cursor up
                            int a = (CSI_buffer[0]);
                            super.cursorUp(a);
                            break;
                        }
                        case 'B'/*CUD*/: {//Move cursor down n (default 1) times.
                            int a = CSI_buffer[0];
                            super.moveDown(a);
                            break;
                        }
                        case 'C'/*CUF*/: {
                            // With '=' the two parameters choose the mode. 62;62 turns the cursor
                            // and cursorEnabled off, any other pair turns both on, and fewer than two
                            // changes nothing.
                            if (CSI_longparams) {//with '=' two parameters select the cursor mode
                                if (CSI_paramcount == 2) {
                                    if (CSI_buffer[0] == 62 && CSI_buffer[1] == 62) {
                                        super.setCursorVisible(false);
                                        cursorEnabled = false;
                                        break;
                                    }
                                    super.setCursorVisible(true);
                                    cursorEnabled = true;
                                }
                                break;
                            }
                            int a = CSI_buffer[0];
                            super.moveRight(a);
                            break;
                        }
                        case 'D': {
                            int a = CSI_buffer[0];
                            super.moveLeft(a);
                            break;
                        }
                        case 'E': {
                            int a = CSI_buffer[0];
                            super.moveDown(a);
                            break;
                        }
                        case 'F': {
                            // With '=', the colour index goes through the overriding
                            // setForeground, which remaps via ansiColorMap and ignores values
                            // outside 0 to 15. Copying the flags back keeps a pending wrap.
                            if (CSI_longparams) {//with '=': foreground color
                                newlinePending = dirty;
                                wrapPending = redraw;
                                setForeground(CSI_buffer[0]);
                                break;
                            }
                            // Without '=', this calls setCursorPosition with row argument 0 and
                            // column 1, then moves up by the parameter.
                            int a = 1;
                            int b = 0;
                            super.setCursorPosition(b, a);
                            int c = CSI_buffer[0];
                            super.cursorUp(c);
                            break;
                        }
                        case 'G': {
                            if (CSI_longparams) {//with '=': background color
                                newlinePending = dirty;
                                wrapPending = redraw;
                                setBackground(CSI_buffer[0]);
                                break;
                            }
                            // Without '=', the parameter is passed as the column with row argument
                            // 0, the same form CSI F uses for column 1.
                            int a = CSI_buffer[0];
                            int b = 0;
                            super.setCursorPosition(b, a);
                            break;
                        }
                        // Row comes first and column second, and each defaults to 1. For example,
                        // CSI H homes the cursor, and CSI 5;10H calls moveCursor(5, 10).
                        case 'H': {//Move cursor absolute
                            int a = CSI_buffer[0];
                            int b = CSI_buffer[1];
                            int c = a;
                            super.moveCursor(c, b);

                            break;
                        }
                        case 'J': {
                            // With no parameter, the default 1 is replaced by mode 0, so CSI J and
                            // ESC J pass different modes.
                            if (CSI_paramcount == 0) {
                                CSI_buffer[0] = 0;
                            }
                            int a = CSI_buffer[0];
                            super.eraseDisplay(a);
                            break;
                        }
                        case 'K'/*EL*/: {//Erase in Line
                            if (CSI_paramcount == 0) {
                                CSI_buffer[0] = 0;
                            }

                            // Mode 1 fills columns 1 through the cursor and does nothing at column
                            // 1. Mode 2 fills the whole row. Modes 0 and 6 fill from the cursor to
                            // the right margin. Any other mode is ignored. For example, with the
                            // cursor on 10 of 80, mode 1 fills 10 cells and mode 0 fills 71.
                            switch (CSI_buffer[0]) {
                                case 1: {//to beginning of line
                                    if (cursorCol > 1) {
                                        fillRect(1, cursorRow, cursorCol, 1, cellAttr);
                                    }

                                    break;
                                }
                                case 2: {//The whole line
                                    fillRect(1, cursorRow, columns, 1, cellAttr);
                                    break;
                                }
                                case 0:
                                case 6: {//default: erase to end of line
                                    if (cursorCol <= columns) {
                                        fillRect(cursorCol, cursorRow, columns - cursorCol + 1, 1, cellAttr);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 'L'/*IL*/: {//Insert CSI_buffer (xxx) Lines.
                            int a = CSI_buffer[0];
                            super.insertLines(a);
                            break;
                        }
                        case 'M'/*DL*/: {//delete CSI_buffer (xxx) lines
                            int a = CSI_buffer[0];
                            deleteLines(a);
                            break;
                        }
                        case 'P': {//Delete CSI_buffer number of characters.
                            // Capped at the screen width. deleteChar is then called once per
                            // character at the cursor, with cellAttr passed for the cell content.
                            final int deleteCount = Math.min(CSI_buffer[0], columns);
                            for (int a = 0; a < deleteCount; a++) {
                                int b = cursorCol;
                                int c = cursorRow;
                                int d = cellAttr;
                                super.deleteChar(b, c, d);
                            }

                            break;
                        }
                        // Scroll up calls the three-argument insertLines one row below the bottom
                        // margin with the last argument false. Scroll down below calls it at the
                        // top margin with true.
                        case 'S': {// Scroll up
                            int a = super.getBottomMargin() + 1;
                            int b = CSI_buffer[0];
                            boolean c = false;
                            insertLines(a, b, c);
                            break;
                        }
                        case 'T': {// Scroll down
                            int a = super.getTopMargin();
                            int b = CSI_buffer[0];
                            boolean c = true;
                            insertLines(a, b, c);
                            break;
                        }
                        case 'X': {//erase characters
                            // An explicit 0 is raised to 1, and the count is clipped to the cells
                            // left on the row. For example, with 80 columns and the cursor on 78,
                            // CSI 10 X fills 3 cells, 78 to 80.
                            if (CSI_buffer[0] <= 0) {
                                CSI_buffer[0] = 1;
                            }
                            if (CSI_buffer[0] + cursorCol > columns) {
                                CSI_buffer[0] = columns - cursorCol + 1;
                            }
                            fillRect(cursorCol, cursorRow, CSI_buffer[0], 1, cellAttr);
                            break;
                        }
                        case 'Z': {// Back one tab-stop
                            previousTabStop();
                            break;
                        }
                        case 'b': {//repeat character
                            // One parameter repeats lastChar that many times. Two parameters give
                            // a character code and a count; for example, CSI 65;3 b writes three
                            // characters with code 65. writeRepeated caps the count at one screen.
                            if (CSI_paramcount == 1) {
                                char c = lastChar;
                                int j = CSI_buffer[0];
                                writeRepeated(c, j);
                            } else {
                                char c = (char) CSI_buffer[0];
                                int j = CSI_buffer[1];
                                writeRepeated(c, j);

                            }
                            break;
                        }
                        case 'c': {//Device Attributes
                            // Any parameters are ignored, and the same fixed reply is sent for
                            // every request.
                            reportDeviceStatus();
                            break;
                        }
                        case 'f': {
                            // Same row-then-column order and defaults as CSI H, but through
                            // setCursorPosition.
                            int a = CSI_buffer[0];
                            int b = CSI_buffer[1];
                            int c = a;
                            super.setCursorPosition(c, b);
                            break;
                        }
                        case 'g'/*TBC*/: {//tabstops
                            // With no parameter, mode 0 clears only the stop at the cursor column,
                            // and mode 3 clears every stop. ESC H sets them again.
                            if (CSI_paramcount == 0) {
                                CSI_buffer[0] = 0;
                            }
                            switch (CSI_buffer[0]) {
                                case 0: {//Clear Horizontal tab

                                    tabStops[cursorCol] = false;
                                    break;
                                }
                                case 3: {//Clear all htab stops.
                                    for (int i = 0; i < tabStops.length; i++) {
                                        tabStops[i] = false;
                                    }
                                    break;
                                }
                                default: {
                                    System.out.println("not implemented CSI " + CSI_buffer[0] + " g");
                                    break;
                                }
                            }

                            break;
                        }
                        case 'h': {//Set mode (with ?)
                            if (CSI_questionmarksign == true) {
                                // '?' selects the private modes. Without '?', the same numbers are
                                // looked up in the second switch.
                                switch (CSI_buffer[0]) {
                                    case 3: {//132 Columns mode (xterm)

                                        // Enabling the 132-column mode always resizes and clears,
                                        // unlike the 80-column reset, which skips the work if the
                                        // width is already 80. columns is set after the resize so
                                        // later margin arithmetic uses the new width, and
                                        // repainting the tabs and packing the frame let the window
                                        // follow the width.
                                        super.resize(132, rows, true);
                                        columns = 132;
                                        int a = 1;
                                        int b = 1;
                                        super.moveCursor(b, a);
                                        int modus = 0;
                                        super.eraseDisplay(modus);
                                        window.getTabs().repaint();
                                        window.getFrame().pack();

                                        break;

                                    }
                                    case 5: {//reverse video on
                                        // Indices 0, 7 and 15 map to themselves in ansiColorMap.
                                        // Passing already mapped values to setBackground and
                                        // setForeground, which map again, therefore gives the
                                        // same colours.
                                        setBackground(ansiColorMap[7]);
                                        setForeground(ansiColorMap[0]);
                                        fillAttributes(ansiColorMap[0], ansiColorMap[7]);
                                        break;
                                    }
                                    case 6: {
                                        // With ?6 set, absoluteAddressing is false, and the cursor
                                        // is homed. Resetting ?6 sets it back to true and homes
                                        // the cursor again.
                                        absoluteAddressing = false;
                                        int a = 1;
                                        int b = 1;
                                        super.moveCursor(b, a);

                                        break;
                                    }
                                    case 7: {
                                        // ?7 sets wrapEnabled, and ?7 l clears it. reset restores
                                        // it from wrapOnEdge.
                                        wrapEnabled = true;
                                        break;
                                    }

                                    // cursorEnabled is also read at the top of readLoop, so the
                                    // cursor stays shown between bursts until ?25 l clears it.
                                    case 25: {//show cursor in DEC
                                        super.setCursorVisible(true);
                                        cursorEnabled = true;
                                        break;
                                    }
                                    default: {
                                        System.out.println("not implementet CSI ? " + CSI_buffer[0] + " h (set mode)");
                                        break;
                                    }
                                }

                                break;
                            }

                            // Standard modes: 4 sets insertMode, while 2, 12 and 20 are accepted
                            // without any effect.
                            switch (CSI_buffer[0]) {
                                case 12: {

                                    break;
                                }

                                case 20: {

                                    break;
                                }
                                case 4: { //Insert mode
                                    insertMode = true;
                                    break;
                                }
                                case 2: {
                                    break;
                                }
                                default: {
                                    System.out.println("not implementet CSI " + CSI_buffer[0] + " h (set mode)");
                            }
                            }

                            break;
                        }

                        case 'l': {//Reset  mode (with ? )
                            if (CSI_questionmarksign == true) {
                                switch (CSI_buffer[0]) {
                                    case 3: {//80 Columns mode (xterm)
                                        if (columns != 80) {
                                            resize(80, rows, true);
                                            columns = 80;
                                            int a = 1;
                                            int b = 1;
                                            super.moveCursor(b, a);
                                            int c = 0;
                                            super.eraseDisplay(c);
                                            window.getTabs().repaint();
                                            window.getFrame().pack();

                                        }
                                        break;
                                    }
                                    case 5: {//reverse video off
                                        // Same idea as reverse-on: indices 0 and 15 map to
                                        // themselves, so the double mapping gives background 0 and
                                        // foreground 15.
                                        setBackground(ansiColorMap[0]);
                                        setForeground(ansiColorMap[15]);
                                        fillAttributes(ansiColorMap[15], ansiColorMap[0]);
                                        break;
                                    }
                                    case 6: {
                                        absoluteAddressing = true;
                                        int a = 1;
                                        int b = 1;
                                        super.moveCursor(b, a);

                                        break;
                                    }
                                    case 7: {
                                        wrapEnabled = false;
                                        break;
                                    }

                                    case 25: {//hide cursor in DEC
                                        super.setCursorVisible(false);
                                        cursorEnabled = false;
                                        break;
                                    }

                                    default: {
                                        System.out.println("not implemented CSI ? " + CSI_buffer[0] + " l (reset mode)");
                                        break;
                                    }

                                }
                                break;
                            }

                            switch (CSI_buffer[0]) {

                                case 12: {

                                    break;
                                }

                                case 20: {

                                    break;
                                }

                                case 4: { //Insert mode off
                                    insertMode = false;
                                    break;
                                }

                                case 2: {
                                    break;
                                }

                                default: {
                                    System.out.println("not implementrd CSI " + (CSI_buffer[0]) + " l (reset mode)");
                                    break;
                                }

                            }

                            break;
                        }
                        // cellAttr layout as used here: bit 1 bold, 2 underline, 4 reverse, 8
                        // italics, 0x10 invisible, 0x20 to 0x80 line attributes, bits 8 to 15 the
                        // foreground index plus one, and bits 16 to 23 the background index plus
                        // one, where 0 means default. Copying the flags back keeps a pending wrap
                        // across colour changes.
                        case 'm': {//character attributes
                            newlinePending = dirty;
                            wrapPending = redraw;
                            if (CSI_paramcount > 0) {
                                for (int i = 0; i < CSI_paramcount; i++) {
                                    switch (CSI_buffer[i]) {
                                        // Only under SCO ANSI, this clears both colour bytes and
                                        // the 0x08 bit that SGR 3 sets. Under other emulations it
                                        // changes nothing.
                                        case 2: {//color half intensity
                                            if (emulationCode == TerminalEmulation.SCOANSI.getCode()) {
                                                cellAttr &= ~0xffff08;
                                            }

                                            break;
                                        }
                                        case 1: {//bold
                                            cellAttr |= 1;
                                            break;
                                        }
                                        case 5: {//blink: not shown, the other attributes stay
                                            break;
                                        }
                                        case 7: {//reverse video on
                                            cellAttr |= 4;
                                            break;
                                        }
                                        case 8: {//invisible on
                                            cellAttr |= 0x10;
                                            break;
                                        }
                                        case 4: {//underline
                                            cellAttr |= 2;
                                            break;
                                        }
                                        case 30:
                                        case 31:
                                        case 32:
                                        case 33:
                                        case 34:
                                        case 35:
                                        case 36:
                                        case 37: { //foreground color
                                            // The old foreground byte is cleared before the new
                                            // one is ORed in. For example, SGR 31 stores (31 - 30
                                            // + 1) << 8 = 0x200.
                                            cellAttr &= ~0xff00;
                                            cellAttr |= ((CSI_buffer[i] - 30 +
                                                1) << 8);
                                            break;
                                        }
                                        case 40:
                                        case 41:
                                        case 42:
                                        case 43:
                                        case 44:
                                        case 45:
                                        case 46:
                                        case 47: { //Set background color
                                            // For example, SGR 44 stores (44 - 40 + 1) << 16 =
                                            // 0x50000. 49 below clears the byte back to 0, the
                                            // default.
                                            cellAttr &= ~0xff0000;
                                            cellAttr |= ((CSI_buffer[i] - 40 +
                                                1) << 16);
                                            break;
                                        }

                                        case 21:
                                        case 22: {//disable bold

                                            cellAttr &= ~1;
                                            break;
                                        }
                                        case 24: {//disable underline
                                            cellAttr &= ~2;
                                            break;
                                        }
                                        case 39: { //use default foreground color
                                            cellAttr &= ~0xff00;
                                            break;

                                        }

                                        case 49: { //use default background color
                                            cellAttr &= ~0xff0000;
                                            break;

                                        }

                                        case 25: {

                                            break;
                                        }
                                        case 27: { //reverse video off

                                            cellAttr &= ~4;
                                            break;
                                        }
                                        case 28: { //invisible off

                                            cellAttr &= ~0x10;
                                            break;
                                        }
                                        // Under SCO ANSI a reset keeps both colour bytes and
                                        // clears only the low flag byte, e.g. 0x50201 becomes
                                        // 0x50200. Other charsets return to DEFAULT_ATTR. The
                                        // g0Codec chosen by ESC ( is dropped in both cases.
                                        case 0: { //Normal
                                            if (emulationCode == TerminalEmulation.SCOANSI.getCode()) {
                                                cellAttr &= 0xffff00;
                                            } else {
                                                cellAttr = DEFAULT_ATTR;
                                            }
                                            g0Codec = defaultCodec;
                                            break;
                                        }
                                        case 10: { //ANSI-mode
                                            charsetFlag = false;
                                            altCharsetActive = false;
                                            scoAnsiFlag = false;
                                            break;
                                        }

                                        // With altCharsetActive set, the lookup depends on g0Flag.
                                        // While g0Flag is true under SCO ANSI emulation, printable
                                        // bytes now go through pcCharMap.
                                        case 12: { //SCO ANSI-mode
                                            altCharsetActive = true;
                                            charsetFlag = true;
                                            scoAnsiFlag = true;
                                            break;
                                        }
                                        case 3: { //Italics
                                            cellAttr |= 8;
                                            break;
                                        }

                                        case 23: { //not Italics
                                            cellAttr &= ~8;
                                            break;
                                        }

                                        default: {
                                            System.out.println("not implemented CSI (" + CSI_paramcount + ") " + CSI_buffer[i] + " m");
                                            break;
                                        }

                                    }

                                }
                                break;
                            }

                            // CSI m with no parameters is handled like SGR 0, with the same
                            // emulation-dependent reset and the return of g0Codec to defaultCodec.
                            if (emulationCode == TerminalEmulation.SCOANSI.getCode()) {
                                cellAttr &= 0xffff00;
                            }
                            else {
                                cellAttr = DEFAULT_ATTR;
                            }

                            g0Codec = defaultCodec;

                            break;


                        }
                        case 'r'/*DECSTBM*/: {//scrolling region / top_margin, bottom_margin, Esc[n;mr
                            // The top margin is raised to at least 1, and a bottom below the top
                            // becomes the last row. For example, CSI 5 r leaves slot 1 at its
                            // default 1, so the region is rows 5 to rows. With no parameters, the
                            // bottom is rows and the top is 0. The cursor is homed in every case.
                            if (CSI_paramcount > 0) {
                                if (CSI_buffer[0] <= 0) {
                                    CSI_buffer[0] = 1;
                                }
                                if (CSI_buffer[1] < CSI_buffer[0]) {
                                    CSI_buffer[1] = rows;
                                }
                                int a = CSI_buffer[1];
                                super.setBottomMargin(a);
                                int b = CSI_buffer[0];
                                super.setTopMargin(b);
                            } else {
                                int a = rows;
                                super.setBottomMargin(a);
                                int b = 0;
                                super.setTopMargin(b);
                            }
                            int a = 1;
                            int b = 1;
                            super.moveCursor(b, a);

                            break;
                        }
                        case 's': { //Save Cursorposition and Character Attributes
                            saveCursor();

                            break;
                        }
                        case 'u': { //Restore Cursor
                            restoreCursor();
                            break;
                        }

                        default: {
                            // Unknown finals are printed with their parameters, separated by " ;
                            // ", and the sequence ends.
                            if (nextchar < 27) {//control chars
                                handleControl(nextchar);
                                //...and continue parsing
                                nextchar = this.input.read();
                                continue ;
                            }
                            System.out.print("not implementd CSI ");
                            for (int i = 0; i < CSI_paramcount; i++) {
                                if (i != 0) {
                                    System.out.print(" ; ");
                                }

                                System.out.print(CSI_buffer[i]);
                            }

                            System.out.println(" " + nextchar);
                            break;
                        }

                    }
                    // Every final, known or not, ends the sequence here, and control returns to
                    // reading the next byte.
                    continue mainloop;
                }
            }

            // Reached only after read returned -1. The timer is stopped, the notice is written two
            // rows below the cursor, both streams are closed and the connection is disconnected.
            // The status field is changed to red text only when this terminal's tab is selected.
            setRefreshEnabled(false);

            int a = cursorCol;
            int b = cursorRow + 2;
            String c = "Connection Lost";
            super.writeString(a, b, c);

            connection.getInputStream().close();
            connection.getOutputStream().close();
            connection.disconnect();
            if (window.getTabs().getSelectedIndex() == tabIndex) {
                window.getStatusField().setText("Getrennt");
                window.getStatusField().setForeground(Color.red);
            }
        }

    }

    /**
     * CSI Z. Returns without moving when wrapState is 10. Otherwise it steps back at least one
     * column, then on to the nearest stop or column 1. For example, with stops at 9 and 17, the
     * cursor on 17 goes to 9, and from 9 it goes to 1 if no stop lies between 2 and 8.
     */
    private void previousTabStop() {
        if (wrapState == 10) {
            wrapState = 0;
            return;
        }

        if (cursorCol <= 1) {
            cursorCol = 1;
            return;
        }

        // step back at least one column, then on to the previous tab stop or column 1
        do {
            cursorCol--;
        } while (cursorCol > 1 && !tabStops[cursorCol]);
        int a = cursorRow;
        int b = cursorCol;
        super.moveCursor(a, b);
    }

    /**
     * Goes through putChar, so wrapping and scrolling behave as for received text. A zero or
     * negative count writes nothing.
     */
    private void writeRepeated(final char repeatChar, final int n) {
        // more repetitions than the screen holds cannot change what is visible
        final int count = Math.min(n, rows * columns);
        int i = 0;
        while(i < count){
            super.putChar(repeatChar);
            i++;
        }
    }

    /**
     * Answers Device Attributes with ESC [ ? 6 c. The reply goes to the output of this terminal's
     * connection, whichever tab is selected.
     */
    private void reportDeviceStatus() {
        String answer = "\033[?6c";
        // The reply is five ASCII bytes, so the cast to byte keeps each character. Only
        // answer.length() bytes of the ten-byte array are written.
        byte matrix[] = new byte[10];
        for (int i = 0; i < answer.length(); i++) {
            matrix[i] = (byte) answer.charAt(i);
        }
        OutputStream actout = getOutput();
        System.out.println("device status");
        try {
            actout.write(matrix, 0, answer.length());
            actout.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Restores exactly what saveCursor stored; the position is kept in savedCursorRow and savedCursorCol.
     */
    private void restoreCursor() {
        cursorRow = savedCursorRow;
        cursorCol = savedCursorCol;
        cellAttr = savedAttributes;
        charsetFlag = savedCharsetFlag;
        g0Flag = savedG0Flag;
        altCharsetActive = savedAltCharsetMode;
        g0Codec = savedCharMapA;
        g1Codec = savedCharMapB;
    }

    /**
     * Records the position, cellAttr and every piece of charset selection state that readLoop
     * consults. A later restore therefore brings back both the look of the text and which table
     * decodes it.
     */
    private void saveCursor() {
        savedCursorRow = cursorRow;
        savedCursorCol = cursorCol;
        savedAttributes = cellAttr;
        savedCharsetFlag = charsetFlag;
        savedG0Flag = g0Flag;
        savedAltCharsetMode = altCharsetActive;
        savedCharMapA = g0Codec;
        savedCharMapB = g1Codec;
    }

    /**
     * Returns the terminal to its start state. Wrapping follows wrapOnEdge, the cursor is visible,
     * addressing is absolute, attributes are default, the width is resized to 80 and the window
     * repacked, both codecs are reset to defaultCodec with the G0/G1 flags, and tab stops are
     * rebuilt. The screen is then homed and erased with mode 2.
     */
    @Override
    public final void reset() {

                    wrapEnabled=wrapOnEdge;
                    super.setCursorVisible(true);
                    absoluteAddressing = true;
                    newlinePending = true;
                    cellAttr = DEFAULT_ATTR;
                    cursorCol = 1;
                    cursorRow = 1;
                    wrapPending = false;
                    int height = rows;
                    boolean clear = true;
                    // The width is always 80 after reset, whatever column count the terminal was
                    // constructed with.
                    int width = 80;
                    super.resize(width, height, clear);
                    columns = 80;
                    int a = 1;
                    int b = 1;
                    super.moveCursor(b, a);
                    int mode = 0;
                    super.eraseDisplay(mode);
                    window.getTabs().repaint();
                    window.getFrame().pack();
                    g1Codec = defaultCodec;
                    g0Codec = defaultCodec;
                    charsetFlag = false;
                    g0Flag = true;
                    altCharsetActive = false;
                    charSetDesignators[0] = 'B';
                    charSetDesignators[1] = '0';
                    charSetDesignators[2] = 'B';
                    charSetDesignators[3] = 'B';
                    // Tab stops come from the superclass defaults, so stops added by ESC H or
                    // cleared by CSI g are discarded.
                    super.initTabStops();
                    int a2 = 1;
                    int b2 = 1;
                    super.setCursorPosition(b2, a2);
                    int mode2 = 2;
                    super.eraseDisplay(mode2);


    }

    /**
     * Most overrides from here on only forward to TerminalScreen. The exceptions are setForeground
     * and setBackground, which remap colour indices.
     */
    @Override
    public final void putChar(final int input) {
        super.putChar(input);
    }

    @Override
    public final void lineFeed() {
        super.lineFeed();
    }

    @Override
    public final void carriageReturn() {
        super.carriageReturn();
    }

    @Override
    protected final void cursorUp(int n) {
        super.cursorUp(n);
    }

    @Override
    protected final void deleteLines(int n) {
        super.deleteLines(n);
    }

    /**
     * Indices outside 0 to 15 are ignored. Others are remapped through ansiColorMap; for example,
     * 12 reaches the superclass as 9.
     */
    @Override
    protected final void setForeground(int fg) {
        if (fg < 0 || fg >= ansiColorMap.length) {
            return;
        }
        super.setForeground(ansiColorMap[fg]);
    }

    /**
     * Same range check and mapping as setForeground; for example, 3 becomes 6, and 16 is dropped.
     */
    @Override
    protected final void setBackground(int bg) {
        if (bg < 0 || bg >= ansiColorMap.length) {
            return;
        }
        super.setBackground(ansiColorMap[bg]);
    }

    @Override
    protected final void moveRight(int n) {
        super.moveRight(n);

    }

    @Override
    public final void eraseDisplay(int mode) {
        super.eraseDisplay(mode);
    }

    @Override
    protected final void moveLeft(int n) {
        super.moveLeft(n);
    }

    @Override
    protected final void moveDown(int n) {
        super.moveDown(n);
    }

    @Override
    protected final void moveDownOrScroll(int n) {
        super.moveDownOrScroll(n);
    }

    @Override
    protected final void moveUpOrScroll(int n) {
        super.moveUpOrScroll(n);
    }

    @Override
    protected final void setCursorPosition(int n, int m) {
        super.setCursorPosition(n, m);
    }

    @Override
    public final void moveCursor(int line, int column) {
        super.moveCursor(line, column);
    }

    @Override
    public final OutputStream getOutput() {
        return super.getOutput();
    }

    @Override
    public final void insertLines(int modus) {
        super.insertLines(modus);
    }

    @Override
    public final void setConnection(BaseConnection connection) {
        super.setConnection(connection);
    }

    @Override
    public final void drawChar(int screen) {
        super.drawChar(screen);
    }

    @Override
    public final void insertChar(int posX, int posY, char screen, int cellAttr) {
        super.insertChar(posX, posY, screen, cellAttr);
    }

    @Override
    public final void deleteChar(int columnNr, int rowNr, int cellContent) {
        super.deleteChar(columnNr, rowNr, cellContent);
    }

    @Override
    public final void writeString(int posX, int posY, String p_string) {
        super.writeString(posX, posY, p_string);
    }

    @Override
    public final void writeStringAttr(int posX, int posY, String matrix, int cellAttr) {
        super.writeStringAttr(posX, posY, matrix, cellAttr);
    }

    @Override
    public final void insertLine(int columnNr, boolean mark) {
        super.insertLine(columnNr, mark);
    }

    /**
     * Synchronized on this terminal, so two threads calling it through this class cannot run the
     * superclass line move at the same time.
     */
    @Override
    public final synchronized void insertLines(int yc0, int yc1, boolean delete) {
        super.insertLines(yc0, yc1, delete);
    }

    @Override
    public final void deleteLine(int rowNr) {
        super.deleteLine(rowNr);
    }

    @Override
    public final void fillRect(int xc, int yc, int dx, int dy, int cellcontent) {
        super.fillRect(xc, yc, dx, dy, cellcontent);
    }

    @Override
    public final void setCursorVisible(boolean newAutoWrap) {
        super.setCursorVisible(newAutoWrap);
    }

    @Override
    public final void setCursorAt(int posX, int posY) {
        super.setCursorAt(posX, posY);
    }

    @Override
    public final int getColumns() {
        return super.getColumns();
    }

    @Override
    public final void setRowStart(int n) {
        super.setRowStart(n);
    }

    @Override
    public final void setTopMargin(int n) {
        super.setTopMargin(n);
    }

    @Override
    public final int getTopMargin() {
        return super.getTopMargin();
    }

    @Override
    public final void setBottomMargin(int n) {
        super.setBottomMargin(n);
    }

    @Override
    public final int getBottomMargin() {
        return super.getBottomMargin();
    }

    @Override
    public final void setScrollBackSize(int mode) {
        super.setScrollBackSize(mode);
    }

    @Override
    public final void resize(final int width, final int height, final boolean clear) {
        super.resize(width, height, clear);
    }

    @Override
    public final int getLastRow() {
        return super.getLastRow();
    }

    @Override
    public final int getScrollBackLines() {
        return super.getScrollBackLines();
    }

    @Override
    public final void setPosition(int posX, int posY) {
        super.setPosition(posX, posY);
    }

    @Override
    public final void setListener(ConnectionListener connectionListener) {
        super.setListener(connectionListener);
    }

    @Override
    protected final void refresh() {
        super.refresh();
    }

    @Override
    public final void setInput(InputStream input) {
        super.setInput(input);
    }

    @Override
    public final void writeCharAt(int posX, int posY, char screen, int cellAttr) {
        super.writeCharAt(posX, posY, screen, cellAttr);
    }

    @Override
    protected final int getCellValue(int posX, int posY, int cellAttr) {
        return super.getCellValue(posX, posY, cellAttr);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean equals(Object p_object) {
        return super.equals(p_object);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * Called on every pass of readLoop, so the flags make repeated calls with the same value do
     * nothing. Enabling schedules refreshTask once, with refreshPeriod as both delay and period.
     * Disabling cancels the whole Timer and drops the task as well, because a cancelled
     * java.util.Timer accepts no new tasks and a TimerTask cannot be scheduled twice; the next
     * enable therefore builds both again.
     */
    private void setRefreshEnabled(boolean enable) {
        if (refreshTask == null) {
            refreshTask = new KeepAliveTask(this);
        }
        if (enable && refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (enable && !refreshRunning) {
            refreshTimer.schedule(refreshTask, refreshPeriod, refreshPeriod);
            refreshRunning = true;
        } else if (!enable && refreshRunning) {
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTask = null;
            refreshRunning = false;
        }
    }
}
