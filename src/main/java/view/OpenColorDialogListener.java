package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenColorDialogListener implements ActionListener {
	
	private HauptFenster frame;
	
	OpenColorDialogListener(HauptFenster frame){
		this.frame = frame;
	}
	
	
	public final void actionPerformed(ActionEvent e) {
		// Always edits the colors of sessions[0] and uses the window's current language.
		ColorSettingsDialog dialog = new ColorSettingsDialog(frame.selfRef, frame.sessions[0].colors, frame.language);
		dialog.setVisible(true);
	}

}
