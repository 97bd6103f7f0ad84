/*
 * Builds a new colour settings dialog on each click, passing the main window's selfRef, the first
 * session's colors and its language.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenColorDialogListener implements ActionListener {
	
	private HauptFenster fenster;
	
	OpenColorDialogListener(HauptFenster fenster){
		this.fenster = fenster;
	}
	
	
	public final void actionPerformed(ActionEvent e) {
		ColorSettingsDialog dialog = new ColorSettingsDialog(fenster.selfRef, fenster.sessions[0].colors, fenster.language);
		dialog.setVisible(true);
	}

}
