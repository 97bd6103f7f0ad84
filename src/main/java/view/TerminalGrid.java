/*
 * Holds a terminal's text and attributes in parallel row arrays whose visible window starts at
 * bufferTop, with older lines above it as scroll-back. Cell writers are synchronized and clip to
 * the screen. Line insertion and deletion move whole row arrays between slots instead of copying
 * cells, and blank the row that comes free. Scroll-back rows exist only after setScrollBackSize or
 * resize rebuilds the arrays to scrollBackSize plus the screen rows; the constructor allocates
 * only the screen rows. putString calls refresh, while the line operations and resize set
 * repaintFlags[0] instead.
 */
package view;

import java.awt.Component;

/**
 * The screen buffer of a terminal: characters and attributes of every cell, the scroll-back above
 * the screen, the scroll margins and the cursor. All coordinates are 0-based screen cells; the
 * visible row r is buffer row bufferTop + r. Changes are synchronized on the grid, and the view
 * paints inside synchronized (grid).
 */
public class TerminalGrid {

    /** Attribute of SGR 0: no flags, default foreground and background. */
    static final int DEFAULT_ATTR = 0;

    /** Characters, [bufferRow][col]; ' ' for blank. */
    char[][] chars;

    /**
     * Attributes, same shape: 1 bold, 2 underline, 4 reverse, 8 italic, 0x10 invisible, 0x20/0x40
     * double height top/bottom, 0x80 double width, foreground index+1 in bits 8-15, background
     * index+1 in bits 16-23 (0 = default colour).
     */
    int[][] cells;

    /** First visible buffer row; rows 0..bufferTop-1 are scroll-back. */
    int bufferTop;

    /**
     * Screen size in cells. bufferTop + gridHeight never exceeds the number of stored rows.
     */
    int gridWidth, gridHeight;

    /** [0]: the whole screen is to be repainted. */
    boolean[] repaintFlags = new boolean[1];

    /** Screen cell where the cursor is drawn. */
    int cursorX, cursorY;

    boolean cursorVisible = true;

    /** The component that paints this grid; refresh() repaints it. */
    Component view;

    /** Emulation code (TerminalEmulation) of the session. */
    int emulationCode;

    /** Scroll-back size in lines. */
    private int scrollBackSize;

    /** Scroll margins, top and bottom row. */
    private int marginTop, marginBottom;

    /**
     * Starts with no scroll-back and with margins covering the whole screen. New int arrays
     * already hold DEFAULT_ATTR (0).
     */
    public TerminalGrid(int columns, int rows) {
        gridWidth = columns;
        gridHeight = rows;
        marginBottom = rows - 1;
        chars = new char[rows][];
        cells = new int[rows][];
        for (int i = 0; i < rows; i++) {
            chars[i] = blankChars(columns);
            cells[i] = new int[columns];
        }
    }

    private static char[] blankChars(int n) {
        char[] row = new char[n];
        java.util.Arrays.fill(row, ' ');
        return row;
    }

    /**
     * Every cell writer checks this first, so coordinates off the screen are ignored instead of
     * throwing.
     */
    private boolean inside(int x, int y) {
        return x >= 0 && x < gridWidth && y >= 0 && y < gridHeight;
    }

    /** Puts c at x,y, overwriting the cell. */
    public synchronized void writeCharAt(int x, int y, char c, int attr) {
        // Unlike putString, this does not ask the view to repaint.
        if (!inside(x, y)) {
            return;
        }
        chars[bufferTop + y][x] = c;
        cells[bufferTop + y][x] = attr;
    }

    /** Inserts c at x,y; the rest of the row shifts right and its last cell drops off. */
    public synchronized void insertChar(int x, int y, char c, int attr) {
        if (!inside(x, y)) {
            return;
        }
        char[] row = chars[bufferTop + y];
        int[] rowAttr = cells[bufferTop + y];
        // Shifts gridWidth - x - 1 cells, so the last cell is lost. At x = gridWidth - 1 nothing
        // moves and c just replaces the cell.
        System.arraycopy(row, x, row, x + 1, gridWidth - x - 1);
        System.arraycopy(rowAttr, x, rowAttr, x + 1, gridWidth - x - 1);
        row[x] = c;
        rowAttr[x] = attr;
    }

    /** Deletes the character at x,y; the rest of the row shifts left, the freed last cell gets attr. */
    public synchronized void deleteChar(int x, int y, int attr) {
        if (!inside(x, y)) {
            return;
        }
        char[] row = chars[bufferTop + y];
        int[] rowAttr = cells[bufferTop + y];
        // Example: with width 80 and x 10, cells 11..79 move to 10..78, and column 79 becomes a
        // blank with attr.
        System.arraycopy(row, x + 1, row, x, gridWidth - x - 1);
        System.arraycopy(rowAttr, x + 1, rowAttr, x, gridWidth - x - 1);
        row[gridWidth - 1] = ' ';
        rowAttr[gridWidth - 1] = attr;
    }

    public synchronized void writeString(int x, int y, String s) {
        putString(x, y, s, DEFAULT_ATTR);
    }

    public synchronized void writeStringAttr(int x, int y, String s, int attr) {
        putString(x, y, s, attr);
    }

    /** Not overridden, so the subclass's 1-based layer is not applied twice. The view is asked to repaint. */
    private void putString(int x, int y, String s, int attr) {
        for (int i = 0; i < s.length(); i++) {
            // Characters past the right edge are dropped; nothing wraps to the next row.
            if (inside(x + i, y)) {
                chars[bufferTop + y][x + i] = s.charAt(i);
                cells[bufferTop + y][x + i] = attr;
            }
        }
        refresh();
    }

    /**
     * Inserts n blank lines at row, which is taken within the margins. down: the lines from row to
     * the bottom margin move down. Otherwise the lines from the top margin to row move up; from top
     * margin 0 they go into the scroll-back.
     */
    public synchronized void insertLines(int row, int n, boolean down) {
        insertBlankLines(row, n, down);
    }

    /** insertLines for one line. */
    public synchronized void insertLine(int row, boolean down) {
        insertBlankLines(row, 1, down);
    }

    /**
     * Shared by insertLines and insertLine; each pass of the loop moves one line.
     */
    private void insertBlankLines(int row, int n, boolean down) {
        // Example: with margins 2..20, row 25 clamps to 20 and row 0 to 2.
        row = Math.max(marginTop, Math.min(row, marginBottom));
        int top = down ? row : marginTop;
        int bottom = down ? marginBottom : row;
        // Capping n at the region's height means a large count blanks the region once at most.
        n = Math.min(n, bottom - top + 1);
        for (int i = 0; i < n; i++) {
            if (down) {
                // The bottom-margin row is rotated to row and blanked, and rows row..bottom-1 move
                // down one.
                rotateDown(bufferTop + top, bufferTop + bottom);
            } else if (top > 0 || scrollBackSize == 0) {
                // With a top margin above 0, or with no scroll-back, the top-margin line is
                // discarded and the blank appears at row.
                rotateUp(bufferTop + top, bufferTop + bottom);
            } else if (bufferTop == scrollBackSize) {
                // the oldest scroll-back line is dropped
                rotateUp(0, bufferTop + bottom);
            } else {
                // the spare row below the screen becomes the blank line, the screen moves on a row
                rotateDown(bufferTop + bottom + 1, bufferTop + gridHeight);
                // Moving the window down one turns old screen row 0 into the newest scroll-back
                // line. The rows below the bottom margin were first shifted one slot down, so they
                // stay on the same screen rows. Example: with height 24, bottom 23 and bufferTop
                // 5, buffer row 29 is blanked, and bufferTop 6 shows it as screen row 23.
                bufferTop++;
            }
        }
        // Only the flag is set; the view is not asked to repaint here.
        repaintFlags[0] = true;
    }

    /** Deletes the line at row; the lines below it move up and a blank line comes in at the bottom margin. */
    public synchronized void deleteLine(int row) {
        // Rows outside the scroll region are ignored, not clamped as in insertLines.
        if (row < marginTop || row > marginBottom) {
            return;
        }
        // The deleted row's arrays are reused as the blank line at the bottom margin.
        rotateUp(bufferTop + row, bufferTop + marginBottom);
        repaintFlags[0] = true;
    }

    /** Moves buffer rows from+1..to up one, the row at from comes to to as a blank line. */
    private void rotateUp(int from, int to) {
        // The row at from is held so the shift does not lose it; the call needs from <= to.
        char[] c = chars[from];
        int[] a = cells[from];
        // arraycopy moves row references, not cells, so the cost does not depend on the width.
        System.arraycopy(chars, from + 1, chars, from, to - from);
        System.arraycopy(cells, from + 1, cells, from, to - from);
        chars[to] = c;
        cells[to] = a;
        blank(to);
    }

    /** Moves buffer rows from..to-1 down one, the row at to comes to from as a blank line. */
    private void rotateDown(int from, int to) {
        char[] c = chars[to];
        int[] a = cells[to];
        System.arraycopy(chars, from, chars, from + 1, to - from);
        System.arraycopy(cells, from, cells, from + 1, to - from);
        chars[from] = c;
        cells[from] = a;
        blank(from);
    }

    private void blank(int bufferRow) {
        java.util.Arrays.fill(chars[bufferRow], ' ');
        java.util.Arrays.fill(cells[bufferRow], DEFAULT_ATTR);
    }

    /** Blanks w x h cells from x,y with attr; what lies outside the screen is left out. */
    public synchronized void fillRect(int x, int y, int w, int h, int attr) {
        // Clips the rectangle to the screen. Example: x -2 with w 5 covers columns 0..2; a width
        // or height of 0 or less fills nothing.
        for (int r = Math.max(y, 0); r < Math.min(y + h, gridHeight); r++) {
            for (int col = Math.max(x, 0); col < Math.min(x + w, gridWidth); col++) {
                chars[bufferTop + r][col] = ' ';
                cells[bufferTop + r][col] = attr;
            }
        }
    }

    /** Shows or hides the cursor. */
    public synchronized void setCursorVisible(boolean visible) {
        cursorVisible = visible;
    }

    public synchronized void setCursorAt(int x, int y) {
        cursorX = x;
        cursorY = y;
    }

    public int getColumns() {
        return gridWidth;
    }

    /** Nothing in the grid depends on it. */
    public void setRowStart(int startRow) {
    }

    /** Top margin. */
    public int getTopMargin() {
        return marginTop;
    }

    /** Bottom margin. */
    public int getBottomMargin() {
        return marginBottom;
    }

    /** Sets the top margin. */
    public synchronized void setTopMargin(int row) {
        // Each margin is clamped to 0..gridHeight-1 on its own; the other margin is not consulted.
        marginTop = Math.max(0, Math.min(row, gridHeight - 1));
    }

    /** Sets the bottom margin. */
    public synchronized void setBottomMargin(int row) {
        marginBottom = Math.max(0, Math.min(row, gridHeight - 1));
    }

    /** The last row the cursor may reach. */
    public int getLastRow() {
        return gridHeight - 1;
    }

    /** Lines held in the scroll-back. */
    public int getScrollBackLines() {
        // bufferTop counts exactly the rows stored above the screen.
        return bufferTop;
    }

    /** Sets the scroll-back size in lines; the newest scroll-back lines that fit are kept. */
    public synchronized void setScrollBackSize(int lines) {
        // Negative sizes count as 0. The arrays are rebuilt at once, keeping the current screen
        // size and contents.
        scrollBackSize = Math.max(lines, 0);
        rebuild(gridWidth, gridHeight, false);
    }

    /** Resizes the screen to columns x rows; clear blanks it. The margins become the whole screen. */
    public synchronized void resize(int columns, int rows, boolean clear) {
        rebuild(columns, rows, clear);
        marginTop = 0;
        marginBottom = rows - 1;
        // The cursor is clamped only to fit the new size; a position already inside stays where it
        // is.
        cursorX = Math.min(cursorX, columns - 1);
        cursorY = Math.min(cursorY, rows - 1);
        repaintFlags[0] = true;
    }

    private void rebuild(int columns, int rows, boolean clear) {
        // Keeps the newest scroll-back lines the new size can hold. Example: with bufferTop 50 and
        // scrollBackSize 20, old rows 30..49 become rows 0..19 and the screen starts at row 20.
        int keep = Math.min(bufferTop, scrollBackSize);
        char[][] newChars = new char[scrollBackSize + rows][];
        int[][] newCells = new int[scrollBackSize + rows][];
        for (int i = 0; i < newChars.length; i++) {
            newChars[i] = blankChars(columns);
            newCells[i] = new int[columns];
            int old = bufferTop - keep + i;
            // Scroll-back rows are always copied. Screen rows are copied unless clear is set, and
            // only as many as both the old and new heights allow, so a shorter screen loses its
            // bottom rows. Each row is cut, or padded with blanks, to the new column count.
            if (i < keep + Math.min(rows, gridHeight) && !(clear && i >= keep)) {
                System.arraycopy(chars[old], 0, newChars[i], 0, Math.min(columns, gridWidth));
                System.arraycopy(cells[old], 0, newCells[i], 0, Math.min(columns, gridWidth));
            }
        }
        chars = newChars;
        cells = newCells;
        // The sizes are assigned last because the loop above reads the old gridWidth and
        // gridHeight.
        bufferTop = keep;
        gridWidth = columns;
        gridHeight = rows;
    }

    /** Nothing in the grid depends on it. */
    public void setPosition(int x, int y) {
    }

    /** Nothing in the grid reports to a listener. */
    public void setListener(ConnectionListener listener) {
    }

    /** Tells the view to repaint. */
    protected void refresh() {
        // view is null until a component registers itself, so changes made before then repaint
        // nothing.
        if (view != null) {
            view.repaint();
        }
    }

    /** The attribute of the screen cell x,y, or def outside the screen. */
    protected synchronized int getCellValue(int x, int y, int def) {
        // Reads relative to bufferTop, so the result always comes from the live screen, never the
        // scroll-back.
        return inside(x, y) ? cells[bufferTop + y][x] : def;
    }
}
