/*
 * Copies the red slider's value into the red text field, except while a field listener has cleared
 * syncing.
 */
package view;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RedSliderListener implements ChangeListener {

	private ColorSettingsDialog dialog;
	
	RedSliderListener(ColorSettingsDialog dialog){
		this.dialog = dialog;
	}
	
	
	public final void stateChanged(ChangeEvent arg0) {
		if (dialog.syncing)
			dialog.redField.setText(Integer.toString(dialog.redSlider.getValue()));
	}

}
