package view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorChooserListener implements ActionListener {

	final ColorSettingsDialog dialog;
	
	ColorChooserListener (ColorSettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		// Opens the chooser on the currently selected palette color.
		dialog.colorChooser.setColor(dialog.palette[dialog.colorSelector.getSelectedIndex()]);
		// The dialog is modal, so setVisible blocks until it closes. The OK listener updates only
		// fields, alpha and preview, never the palette.
		JColorChooser.createDialog(dialog.previewButton, "Farbe w\u00e4hlen", true, dialog.colorChooser, new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				Color color = dialog.colorChooser.getColor();
				dialog.redField.setText(Integer.toString(color.getRed()));
				dialog.greenField.setText(Integer.toString(color.getGreen()));
				dialog.blueField.setText(Integer.toString(color.getBlue()));
				dialog.alpha = color.getAlpha();
				dialog.previewButton.setBackground(color);
			}
		}, null).setVisible(true);
	}
	
}
