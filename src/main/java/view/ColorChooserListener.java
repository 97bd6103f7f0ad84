/*
 * Opens a modal colour chooser preset to the selected palette slot; on OK the chosen colour's
 * channels fill the text fields, its alpha is stored and the preview is repainted.
 */
package view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChooserListener implements ActionListener {

	final ColorSettingsDialog outer;
	
	ColorChooserListener (ColorSettingsDialog dialog) {
		this.outer = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		outer.colorChooser.setColor(outer.palette[outer.colorSelector.getSelectedIndex()]);
		// A null cancel listener means Cancel leaves fields, alpha and preview untouched;
		// setVisible blocks until the modal dialog closes.
		JColorChooser.createDialog(outer.previewButton, "Farbe w\u00e4hlen", true, outer.colorChooser, new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				Color color = outer.colorChooser.getColor();
				outer.redField.setText(Integer.toString(color.getRed()));
				outer.greenField.setText(Integer.toString(color.getGreen()));
				outer.blueField.setText(Integer.toString(color.getBlue()));
				outer.alpha = color.getAlpha();
				outer.previewButton.setBackground(color);
			}
		}, null).setVisible(true);
	}
	
}
