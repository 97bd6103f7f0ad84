/*
 * Copies the blue slider's value into the blue text field, except while a field listener has
 * cleared syncing.
 */
package view;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BlueSliderListener implements ChangeListener {
	private ColorSettingsDialog dialog;
	BlueSliderListener(ColorSettingsDialog dialog){
		this.dialog = dialog;
	}
	public final void stateChanged(ChangeEvent e) {
		if (dialog.syncing)
			dialog.blueField.setText(Integer.toString(dialog.blueSlider.getValue()));
	}
}
