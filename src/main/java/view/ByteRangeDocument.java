/*
 * Text model for a single colour channel field that accepts only digit insertions keeping the
 * whole text a number from 0 to 255.
 */
package view;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class ByteRangeDocument extends PlainDocument {
	
	private final int maxLength;
	
	ByteRangeDocument(ColorSettingsDialog dialog, int maxLength){
		this.maxLength = maxLength;
	}
	public final void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
		if (!s.matches("[0-9]*"))
			return;
		if (getLength() + s.length() > maxLength)
			return;
		// the resulting text must stay a number between 0 and 255
		String compound = new StringBuilder(super.getText(0, getLength())).insert(offset, s).toString();
		// Example: text "25" plus "6" gives "256" and is refused; plus "5" gives "255" and is
		// kept.
		if (!compound.matches("([01]?\\d?\\d|2[0-4]\\d|25[0-5])"))
			return;
		super.insertString(offset, s, attributeSet);
	}
}
