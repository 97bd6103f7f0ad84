/*
 * Keeps the terminal's cursor, attribute and mode state, and turns character output, line feeds,
 * erases and cursor moves into TerminalGrid calls. putChar draws at the cursor through drawChar
 * and advances the column. At the right edge it wraps at once for SCO ANSI or sets wrapPending for
 * the next character. Running past the last row either scrolls through insertLines or, with
 * stopAtEdge, pins the cursor. Cursor moves clamp to columns, rows or the grid's 0-based margins.
 * cellAttr keeps foreground in bits 8 to 15 and background in bits 16 to 23, each as color plus
 * one.
 */
package view;

import java.io.InputStream;
import java.io.OutputStream;

import control.BaseConnection;
import unnamed.CharCodec;
import unnamed.TerminalEmulation;

/**
 * 1-based layer over TerminalGrid. The cursor starts at 1,1, and cell, row and rectangle calls
 * subtract one before reaching the grid. setRowStart passes its value unchanged, insertLines
 * adjusts only its first argument, and setPosition adds one.
 */
public abstract class TerminalScreen extends TerminalGrid implements ConnectionMarker, Channel {

  /**
   * When true, running past the last row pins the cursor at the bottom-right cell instead of
   * scrolling with insertLines.
   */
  private boolean stopAtEdge;

  boolean wrapOnEdge;

  int initialAttr = 2048;

  int cursorRow = 1;

  int cursorCol = 1;

  /**
   * Starts as initialAttr; setForeground and setBackground rewrite its bytes, and drawChar and
   * eraseDisplay write it into cells.
   */
  int cellAttr = initialAttr;

  int columns;

  int rows;

  boolean cursorEnabled = true;

  int charsetCode;

  /**
   * Length is twice columns; initTabStops sets entries 1 through columns, and entry 0 and the
   * higher entries stay false.
   */
  boolean[] tabStops;

  int savedCursorRow = 1;

  int savedCursorCol = 1;

  boolean absoluteAddressing = true;

  boolean wrapEnabled = true;

  boolean insertMode = false;

  int wrapState = 0;

  int emulationType;

  BaseConnection connection;

  InputStream input;

  CharCodec g0Codec;

  CharCodec g1Codec;

  CharCodec defaultCodec;

  boolean dirty;

  boolean redraw;

  boolean newlinePending = false;
  /**
   * Set when a character fills the last column with wrapping on in a non-SCO ANSI emulation; the
   * next putChar moves to the next row before drawing.
   */
  boolean wrapPending = false;

  public TerminalScreen(int scrollBackLines, BaseConnection con, int lines, int columns, boolean holdScreen,
      boolean wrapOnEdge, boolean useLfOption, int stackSize, int charsetCode, int sevenBitCharset, boolean sevenBit) {
    super(columns, lines);

    tabStops = new boolean[columns << 1];

    this.columns = columns;
    this.rows = lines;
    stopAtEdge = holdScreen;
    this.wrapOnEdge = wrapOnEdge;
    wrapEnabled = this.wrapOnEdge;
    this.charsetCode = charsetCode;
    setScrollBackSize(scrollBackLines);
    connection = con;
    initTabStops();
    g0Codec = new CharCodec(charsetCode, sevenBit);
    g1Codec = g0Codec;
    defaultCodec = g0Codec;
  }
  
  /**
   * With 80 columns, i takes 8, 16 up to 72, so stops are set at entries 1, 9, 17 up to 73: every
   * eighth column from 1.
   */
  public final void initTabStops() {
    tabStops[1] = true;

    for (int i = 1; i < columns; i++) {
      if (i % 8 == 0) {
        tabStops[i + 1] = true;
      } else {
        tabStops[i + 1] = false;
      }
    }
  }

   protected void putChar(int c)
   {
      wrapState = 0;
      // A deferred wrap is taken before the new character is drawn, so a line ending exactly at
      // the last column does not scroll until more output arrives.
      if(wrapPending)
      {
         wrapState = 10;
         cursorCol = 1;
         cursorRow = cursorRow + 1;
         wrapPending = false;
         // Past the last row, without stopAtEdge the cursor stays on the bottom row and insertLines
         // is called for it. With stopAtEdge it is pinned to the bottom-right cell, so further
         // characters overwrite that cell.
         if(cursorRow > rows)
         {if(!stopAtEdge)
            {
               cursorRow = rows;
               insertLines(rows, 1, false);
            }else
            {
               cursorCol = columns;
               cursorRow = rows;
            }
         }
      }
      drawChar(c);
      cursorCol = cursorCol + 1;
      // With 80 columns, drawing at column 80 makes cursorCol 81, which is set back to 80. SCO
      // ANSI then moves to column 1 of the next row, other emulations set wrapPending, and with
      // wrapEnabled false the next character overwrites column 80.
      if(cursorCol > columns)
      {
         cursorCol = columns;
         if(wrapEnabled)
            // SCO ANSI wraps at once, other emulations defer the wrap to the next character
            if(emulationCode == TerminalEmulation.SCOANSI.getCode())
            {
               cursorRow = cursorRow + 1;
               cursorCol = 1;
               if(cursorRow > rows)
               {
                  if(!stopAtEdge)
                  {
                     cursorRow = rows;
                     insertLines(rows, 1, false);
                  }else
                  {
                     cursorCol = columns;
                     cursorRow = rows;
                  }
               }
            }else
            {
               wrapPending = true;
            }
      }
   }

   /**
    * If cursorRow equals the grid's getBottomMargin() plus one, the cursor stays and, without
    * stopAtEdge, that row is passed to insertLines. Otherwise the cursor moves down one row.
    */
   protected void lineFeed()
   {
      int bottom = getBottomMargin();
      wrapState = 10;
      if(cursorRow == bottom + 1)
      {
         if(!stopAtEdge)
            insertLines(bottom + 1, 1, false);
      } else
      {
         cursorRow = cursorRow + 1;
      }
      newlinePending = false;
   }

   protected void carriageReturn()
   {
      newlinePending = false;
      cursorCol = 1;
   }

   protected void deleteLines(int n)
   {
      int top = getTopMargin();
      int bottom = getBottomMargin();
      // Runs only if the cursor is inside the top margin and the n rows from it end no lower than
      // the bottom margin: with margins 0 and 23, cursorRow 20 allows n up to 5 (20 + 5 <= 25),
      // and n of 6 deletes nothing.
      if(cursorRow >= top + 1 && cursorRow + n <= bottom + 2)
      {
         // A count of 0 deletes one line.
         if(n == 0)
         {
            deleteLine(cursorRow);
            return;
         }
         for(int k = 0; k < n; k++)
            deleteLine(cursorRow);
      }
   }

   /**
    * Clears bits 8 to 15 and stores n + 1 there, so n of 1 gives 0x200 and n of -1 leaves the byte
    * zero.
    */
   protected void setForeground(int n)
   {
      cellAttr &= 0xffff00ff;
      cellAttr |= (n + 1) << 8;
   }

   protected void setBackground(int n)
   {
      cellAttr &= 0xff00ffff;
      cellAttr |= (n + 1) << 16;
   }

   public void eraseDisplay(int mode)
   {
      switch(mode)
      {
         // With 24 rows, 80 columns and the cursor at row 10, column 5, rows 11 to 24 are filled,
         // then 76 cells of row 10 from column 5.
         case 0:
            if(cursorRow < rows)
               fillRect(1, cursorRow + 1, columns, rows - cursorRow, cellAttr);
            if(cursorCol <= columns)
               fillRect(cursorCol, cursorRow, columns - cursorCol + 1, 1, cellAttr);
            break;

         case 1:
            if(cursorRow > 1)
               fillRect(1, 1, columns, cursorRow - 1, cellAttr);
            if(cursorCol > 0)
               fillRect(1, cursorRow, cursorCol, 1, cellAttr);
            break;

         case 2:
            fillRect(1, 1, columns, rows, cellAttr);
            break;
      }
      refresh();
   }

   /**
    * moveRight and moveLeft treat a count of 0 or less as 1 and clamp the result to columns 1
    * through columns.
    */
   protected void moveRight(int n)
   {
      if(n <= 0)
         n = 1;
      cursorCol += n;
      if(cursorCol > columns)
         cursorCol = columns;
   }

   protected void moveLeft(int n)
   {
      if(n <= 0)
         n = 1;
      cursorCol -= n;
      if(cursorCol <= 0)
         cursorCol = 1;
   }

   protected void cursorUp(int n)
   {
      int top = getTopMargin() + 1;
      if(n <= 0)
         n = 1;
      cursorRow -= n;
      if(cursorRow < top)
         cursorRow = top;
   }

   /**
    * Ignores n and moves at most one row. Below the bottom margin nothing happens; past the top
    * margin row the cursor goes up one, otherwise insertLines is called at cursorRow with true.
    */
   protected void moveUpOrScroll(int n)
   {
      int top = getTopMargin();
      int bottom = getBottomMargin();
      if(cursorRow > bottom + 1)
         return;
      if(cursorRow > top + 1)
         cursorRow--;
      else
         insertLines(cursorRow, 1, true);
   }

   protected void moveDown(int n)
   {
      int bottom = getBottomMargin();
      if(n <= 0)
         n = 1;
      cursorRow += n;
      if(cursorRow > bottom + 1)
         cursorRow = bottom + 1;
   }

   /**
    * Ignores n; at the bottom margin row it calls insertLines instead of moving, like lineFeed but
    * without the stopAtEdge check.
    */
   protected void moveDownOrScroll(int n)
   {
      int bottom = getBottomMargin();
      if(cursorRow == bottom + 1)
         insertLines(bottom + 1, 1, false);
      else
         cursorRow = cursorRow + 1;
   }

   public OutputStream getOutput()
   {
      return connection.getOutputStream();
   }

   /**
    * A count of 0 inserts one line through insertLine; both paths pass true and the 1-based
    * cursorRow, which the overrides below lower by one.
    */
   public void insertLines(int n)
   {
      if(n == 0)
         insertLine(cursorRow, true);
      else
         insertLines(cursorRow, n, true);
   }

   public void setConnection(BaseConnection con) { connection = con; }

   /**
    * Calls super directly with 0-based coordinates. Going through this class's own insertChar or
    * writeCharAt overrides would subtract one a second time.
    */
   public void drawChar(int c)
   {
      if(insertMode)
         super.insertChar(cursorCol - 1, cursorRow - 1, (char) c, cellAttr);
      else
         super.writeCharAt(cursorCol - 1, cursorRow - 1, (char) c, cellAttr);
   }

   @Override
   public void insertChar(int x, int y, char c, int attr)
   {
      super.insertChar(x - 1, y - 1, c, attr);
   }

   @Override
   public void deleteChar(int x, int y, int attr)
   {
      super.deleteChar(x - 1, y - 1, attr);
   }

   @Override
   public void writeString(int x, int y, String s)
   {
      super.writeString(x - 1, y - 1, s);
   }

   @Override
   public void writeStringAttr(int x, int y, String s, int attr)
   {
      super.writeStringAttr(x - 1, y - 1, s, attr);
   }

   @Override
   public void insertLine(int row, boolean down)
   {
      super.insertLine(row - 1, down);
   }

   @Override
   public synchronized void insertLines(int row, int n, boolean down)
   {
      super.insertLines(row - 1, n, down);
   }

   @Override
   public void deleteLine(int row)
   {
      super.deleteLine(row - 1);
   }

   @Override
   public void fillRect(int x, int y, int w, int h, int attr)
   {
      super.fillRect(x - 1, y - 1, w, h, attr);
   }

   @Override
   public void setCursorVisible(boolean visible)
   {
      super.setCursorVisible(visible);
   }

   /**
    * Because of the setPosition override below, the grid receives getColumns() + 1 and 1. The grid
    * then gets the 0-based cursor position, and the fields take the 1-based one.
    */
   @Override
   public void setCursorAt(int col, int row)
   {
      setPosition(getColumns(), 1);
      super.setCursorAt(col - 1, row - 1);
      cursorCol = col;
      cursorRow = row;
      refresh();
   }

   /**
    * i is the row and j the column; values above rows or columns are clamped and 0 or less leaves
    * that coordinate unchanged, so (30, 0) with 24 rows sets row 24 and keeps the column.
    */
   protected void setCursorPosition(int i, int j)
   {
      if(i > rows)
         i = rows;
      if(i > 0)
         cursorRow = i;
      if(j > columns)
         j = columns;
      if(j > 0)
         cursorCol = j;
   }

   /**
    * A row or col of 0 keeps the current value, and negatives become 1. With absoluteAddressing
    * off and margins 4 and 19, row 3 becomes 7, and row 30 becomes 34, clamped to 20.
    */
   public void moveCursor(int row, int col)
   {
      int lastRow = getLastRow();
      int top = getTopMargin();
      
      if(row != 0)
         cursorRow = row <= 0 ? 1 : row;
      if(col != 0)
         cursorCol = col <= 0 ? 1 : col;
      if(cursorCol > columns)
         cursorCol = columns;
      if(!absoluteAddressing)
      {
         cursorRow += top;
         lastRow = getBottomMargin();
      }
      if(cursorRow > lastRow + 1)
         cursorRow = lastRow + 1;
   }

   @Override
   public int getColumns() { return super.getColumns(); }

   @Override
   public void setRowStart(int startRow) { super.setRowStart(startRow); }

   /**
    * Margins are set 1-based but read back 0-based, which is why the methods above compare
    * cursorRow with the getters plus one.
    */
   @Override
   public void setTopMargin(int row) { super.setTopMargin(row - 1); }

   @Override
   public int getTopMargin() { return super.getTopMargin(); }

   @Override
   public void setBottomMargin(int row) { super.setBottomMargin(row - 1); }

   @Override
   public int getBottomMargin() { return super.getBottomMargin(); }

   @Override
   public void setScrollBackSize(int lines) { super.setScrollBackSize(lines); }

   @Override
   public void resize(int width, int height, boolean clear) { super.resize(width, height, clear); }

   @Override
   public int getLastRow() { return super.getLastRow(); }

   @Override
   public int getScrollBackLines() { return super.getScrollBackLines(); }

   @Override
   public void setPosition(int x, int y) { super.setPosition(x + 1, y); }

   @Override
   public void setListener(ConnectionListener listener) { super.setListener(listener); }

   @Override
   protected void refresh() { super.refresh(); }

   public void setInput(InputStream in) {
    input = in;
   }

   /**
    * Rewrites the foreground and background bytes of every visible cell from bufferTop on, using
    * the same n+1 encoding as setForeground and setBackground. The character and the other bits
    * are kept.
    */
   public final void fillAttributes(int fgColor, int bgColor)
   {
      // With fgColor 2 and bgColor 0, each cell gets 3 in bits 8 to 15 and 1 in bits 16 to 23.
      repaintFlags[0] = true;
      for(int i = 0; i < rows; i++)
      {
         for(int j = 0; j < columns; j++)
         {
            cells[bufferTop + i][j] &= 0xffff00ff;
            cells[bufferTop + i][j] |= (fgColor + 1) << 8;
            cells[bufferTop + i][j] &= 0xff00ffff;
            cells[bufferTop + i][j] |= (bgColor + 1) << 16;
         }
      }
      refresh();
   }
}
