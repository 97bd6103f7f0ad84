/*
 * Redraws the preview and moves the blue slider from the three typed channel values whenever the
 * blue field's caret moves.
 */
package view;

import java.awt.Color;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class BlueFieldListener implements CaretListener {
	private ColorSettingsDialog dialog;
	BlueFieldListener(ColorSettingsDialog dialog){
		this.dialog = dialog;
	}
	public final void caretUpdate(CaretEvent e) {
		if (!dialog.redField.getText().isEmpty() && !dialog.blueField.getText().isEmpty() && !dialog.greenField.getText().isEmpty())
			try {
				// Cleared so the slider's change listener does not write the value back into this
				// field; the final assignment restores it even after a parse failure.
				dialog.syncing = false;
				dialog.previewButton.setBackground(new Color(Integer.parseInt(dialog.redField.getText())
						, Integer.parseInt(dialog.greenField.getText())
						, Integer.parseInt(dialog.blueField.getText())
						, dialog.palette[dialog.colorSelector.getSelectedIndex()].getAlpha()));
				dialog.blueSlider.setValue(Integer.parseInt(dialog.blueField.getText()));
				dialog.syncing = true;
			} catch (NumberFormatException exc) {
				
			}
		dialog.syncing = true;
	}
}
