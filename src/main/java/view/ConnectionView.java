/*
 * Drives one terminal tab. readLoop reads the connection's input one byte at a time and shows the
 * cursor only while no byte is waiting. Bell, backspace, line feed and carriage return go to their
 * handlers, and every other byte goes to putChar. At end of stream it writes a notice, closes both
 * streams and disconnects; it also colours the status field red if its tab is selected. setInput
 * must be called before readLoop, since input is only assigned there. Every other member is a
 * final override that only calls TerminalScreen.
 */
package view;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import control.BaseConnection;

public final class ConnectionView extends TerminalScreen implements Channel  {

	/**
	 * Used only when the input stream ends, to reach the tab pane and the status field.
	 */
	private HauptFenster mainWindow;
	/**
	 * Compared with the main window's selected tab index, so the status field is changed only when
	 * this view is the tab on show.
	 */
	private int tabIndex;

	public ConnectionView(int emulationType, BaseConnection connection, int rows, int columns,
			boolean strictUse,
			boolean wrapOnEdge, boolean useLfOption, int mode, int GxTerm, HauptFenster fenster,
			int tabIndex) {
		// Arguments map by position: GxTerm becomes TerminalScreen's charset code, tabIndex its
		// 7-bit charset, and useLfOption is passed twice, the second time as sevenBit.
		super(emulationType, connection, rows, columns, strictUse, wrapOnEdge, useLfOption, mode, GxTerm,
				tabIndex, useLfOption);
		mainWindow = fenster;
		this.tabIndex = tabIndex;
	}
	
	/**
	 * Blocks in read between bytes and returns only on disconnect or end of stream, so the calling
	 * thread is held for the whole session.
	 */
	@Override
	public final void readLoop() throws IOException {
		while (connection.isConnected()) {
			// The cursor is turned on only when nothing is buffered, so it shows while read is
			// about to block and stays hidden during a burst of output.
			if (input.available() == 0) {
				if (cursorEnabled) {
					boolean flag = true;
					super.setCursorVisible(flag);
				}
				int column = cursorCol;
				int row = cursorRow;
				int col = column;
				// Passes the stored 1-based position back through TerminalScreen.setCursorAt,
				// which moves the grid's cursor there and refreshes; cursorCol and cursorRow keep
				// their values.
				super.setCursorAt(col, row);
			} else {
				if (cursorEnabled) {
					boolean flag = false;
					super.setCursorVisible(flag);
				}
			}
			
			int ch;
			
			if ((ch = input.read()) != -1) {
				switch (ch) {
				case 7:
					Toolkit.getDefaultToolkit().beep();
				break;
				// Backspace moves one column left, stopping at column 1, and erases nothing.
				case 8:
					int count1 = 1;
					super.moveLeft(count1);
				break;
				// Line feed and carriage return stay separate: a lone 10 keeps the column, so
				// reaching column 1 of a new line needs both 13 and 10.
				case 10:
					super.lineFeed();
					
				break;
				case 13:
					super.carriageReturn();
					
				break;
				// Every other value, including 9 and 27, is drawn as a character at the cursor.
				default:
					
					super.putChar(ch);
				break;
				}
			} else {
				// writes the disconnect notice character by character
				super.putChar(67);
				super.putChar(111);
				super.putChar(110);
				super.putChar(110);
				super.putChar(110);
				super.putChar(101);
				super.putChar(99);
				super.putChar(116);
				super.putChar(105);
				super.putChar(111);
				super.putChar(110);
				super.putChar(32);
				super.putChar(76);
				super.putChar(111);
				super.putChar(115);
				super.putChar(116);
				// The notice is drawn before the streams are closed; after disconnect the loop is
				// left by the break below, not by the isConnected test.
				connection.getInputStream().close();
				connection.getOutputStream().close();
				connection.disconnect();
				
				if (mainWindow.getTabs().getSelectedIndex() == tabIndex) {
					mainWindow.getStatusField().setText("Getrennt");
					mainWindow.getStatusField().setForeground(Color.red);
				}
				break;
			}
		}
	}

	/**
	 * putChar, lineFeed and carriageReturn are protected in TerminalScreen and become public here;
	 * like the overrides below, they add nothing but the call to super.
	 */
	@Override
	public final void putChar(int ch) {
		super.putChar(ch);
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
	protected final void cursorUp(int row) {
		super.cursorUp(row);
	}

	@Override
	protected final void deleteLines(int row) {
		super.deleteLines(row);
	}

	@Override
	protected final void setForeground(int color) {
		super.setForeground(color);
	}

	@Override
	protected final void setBackground(int color) {
		super.setBackground(color);
	}

	@Override
	protected final void moveRight(int column) {
		super.moveRight(column);
	}

	@Override
	public final void eraseDisplay(int attributes) {
		super.eraseDisplay(attributes);
	}

	@Override
	protected final void moveLeft(int column) {
		super.moveLeft(column);
	}

	@Override
	protected final void moveDown(int column) {
		super.moveDown(column);
	}

	@Override
	protected final void setCursorPosition(int i, int j) {
		super.setCursorPosition(i, j);
	}

	/**
	 * Asks the current connection on each call, so after setConnection the new connection's stream
	 * is returned.
	 */
	@Override
	public final OutputStream getOutput() {
		return super.getOutput();
	}

	@Override
	public final void insertLines(int lineNumer) {
		super.insertLines(lineNumer);
	}

	@Override
	public final void setConnection(BaseConnection sshclient) {
		super.setConnection(sshclient);
	}

	@Override
	public final void drawChar(int character) {
		super.drawChar(character);
	}

	@Override
	public final void insertChar(int column, int row, char c, int color) {
		super.insertChar(column, row, c, color);
	}

	@Override
	public final void deleteChar(int x, int y, int renderValue) {
		super.deleteChar(x, y, renderValue);
	}

	@Override
	public final void writeString(int column, int row, String string) {
		super.writeString(column, row, string);
	}

	@Override
	public final void writeStringAttr(int x, int y, String string, int attributes) {
		super.writeStringAttr(x, y, string, attributes);
	}

	@Override
	public final void insertLine(int row, boolean flag) {
		super.insertLine(row, flag);
	}

	@Override
	public final synchronized void insertLines(int idx, int cs, boolean fill) {
		super.insertLines(idx, cs, fill);
	}

	@Override
	public final void deleteLine(int row) {
		super.deleteLine(row);
	}

	@Override
	public final void fillRect(int columnOne, int rowOne, int width, int height, int attribute) {
		super.fillRect(columnOne, rowOne, width, height, attribute);
	}

	@Override
	public final void setCursorVisible(boolean flag) {
		super.setCursorVisible(flag);
	}

	@Override
	public final void setCursorAt(int i, int j) {
		super.setCursorAt(i, j);

	}

	@Override
	public final int getColumns() {
		return super.getColumns();
	}

	@Override
	public final void setRowStart(int startRow) {
		super.setRowStart(startRow);
	}

	/**
	 * Takes a 1-based row, which TerminalScreen lowers by one, while getTopMargin below returns
	 * the grid's 0-based value.
	 */
	@Override
	public final void setTopMargin(int startCol) {
		super.setTopMargin(startCol);
	}

	@Override
	public final int getTopMargin() {
		return super.getTopMargin();
	}

	@Override
	public final void setBottomMargin(int endCol) {
		super.setBottomMargin(endCol);
	}

	@Override
	public final int getBottomMargin() {
		return super.getBottomMargin();
	}

	@Override
	public final void setScrollBackSize(int multiplex) {
		super.setScrollBackSize(multiplex);
	}

	@Override
	public final void resize(int column, int row, boolean selected) {
		super.resize(column, row, selected);
	}

	@Override
	public final void writeCharAt(int x, int y, char c, int attr) {
		super.writeCharAt(x, y, c, attr);
	}

	@Override
	protected final int getCellValue(int column, int row, int defVal) {
		return super.getCellValue(column, row, defVal);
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
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
	}

	@Override
	public final void setListener(ConnectionListener connectionlistener) {
		super.setListener(connectionlistener);
	}

	@Override
	protected final void refresh() {
		super.refresh();
	}

	/**
	 * Must be called before readLoop, which reads from this stream.
	 */
	@Override
	public final void setInput(InputStream ChannelInput) {
		super.setInput(ChannelInput);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public final boolean equals(Object obj) {
		return super.equals(obj);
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
	 * cellAttr is set to 0 before the erase, so mode 2 fills all rows and columns with attribute 0
	 * rather than initialAttr; the cursor goes to 1,1 first, so the fields and the grid agree.
	 */
	@Override
	public final void reset() {
		cellAttr = 0;
		cursorCol = 1;
		cursorRow = 1;
		int i = 1;
		int k = 1;
		super.setCursorAt(k, i);
		int j = 2;
		super.eraseDisplay(j);
	}
}
