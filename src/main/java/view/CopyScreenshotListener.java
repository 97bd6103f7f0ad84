/*
 * Forwards the screenshot menu action to the main window, which does all the work.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyScreenshotListener implements ActionListener {
	
	private HauptFenster fenster;
	
	CopyScreenshotListener(HauptFenster fenster){
		this.fenster = fenster;
	}
	
	
	/**
	 * Hands off to the main window and ignores the event.
	 */
	public final void actionPerformed(ActionEvent e) {
		fenster.copyScreenshotToClipboard();
	}

}
