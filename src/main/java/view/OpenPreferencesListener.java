package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPreferencesListener implements ActionListener {
	
	private HauptFenster frame;
	
	OpenPreferencesListener (HauptFenster frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// A new dialog is built on every click, using the language at that moment.
		TerminalSettingsDialog settingsDialog = new TerminalSettingsDialog(frame.frame, frame.language, frame.selfRef);
		settingsDialog.setVisible(true);
	}

}
