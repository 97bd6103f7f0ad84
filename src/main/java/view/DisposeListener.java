/*
 * Closes the colour settings dialog by disposing it when the attached button fires.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener {
	private ColorSettingsDialog dialog;
	DisposeListener (ColorSettingsDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		dialog.dispose();
	}
}
