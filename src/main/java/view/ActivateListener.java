package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActivateListener implements ActionListener {
	
	private HauptFenster fenster;
	
	ActivateListener(HauptFenster fenster){
		this.fenster = fenster;
	}
	
	
	/**
	 * Hands off to the main window and ignores the event.
	 */
	public final void actionPerformed(ActionEvent e) {
		fenster.showScreenshot();
	}

}
