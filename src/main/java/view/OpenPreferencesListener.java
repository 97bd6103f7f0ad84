/*
 * Creates and shows a new terminal settings dialog on each click, owned by the main window's frame
 * and given its language and selfRef.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPreferencesListener implements ActionListener {
	
	private HauptFenster fenster;
	
	OpenPreferencesListener (HauptFenster fenster){
		this.fenster = fenster;
	}
	
	public final void actionPerformed(ActionEvent e) {
		TerminalSettingsDialog settingsDialog = new TerminalSettingsDialog(fenster.frame, fenster.language, fenster.selfRef);
		settingsDialog.setVisible(true);
	}

}
