/*
 * Copies the green slider's value into the green text field, except while a field listener has
 * cleared syncing.
 */
package view;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class GreenSliderListener implements ChangeListener {
	
	private ColorSettingsDialog dialog;
	
	GreenSliderListener(ColorSettingsDialog dialog){
		this.dialog = dialog;
	}

	public final void stateChanged(ChangeEvent e) {
		if (dialog.syncing)
			dialog.greenField.setText(Integer.toString(dialog.greenSlider.getValue()));
	}

}
