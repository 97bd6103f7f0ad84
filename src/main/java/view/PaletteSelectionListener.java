/*
 * Loads the palette chosen in a combo box into the dialog's working palette, then shows the
 * currently selected slot's colour in the fields, alpha and preview.
 */
package view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class PaletteSelectionListener implements ActionListener {

	private ColorSettingsDialog dialog;
	
	private final JComboBox comboBox;
	
	PaletteSelectionListener(ColorSettingsDialog dialog, JComboBox comboBox) {
		this.dialog = dialog;
		this.comboBox = comboBox;
	}

	public final void actionPerformed(ActionEvent e) {
		// Ignored while syncing is cleared, so changes made during another listener's update do
		// not reload the palette.
		if (dialog.syncing) {
			// palettes holds one Color array per combo box entry, in the same order.
			Color[] set = (Color[]) dialog.palettes.get(comboBox.getSelectedIndex());
			// Copies into the existing array instead of replacing it; palette must hold at least
			// set.length slots.
			for (int i = 0; i < set.length; i++)
				dialog.palette[i] = set[i];
			dialog.redField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getRed()));
			dialog.greenField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getGreen()));
			dialog.blueField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getBlue()));
			dialog.alpha = dialog.palette[dialog.colorSelector.getSelectedIndex()].getAlpha();
			dialog.previewButton.setBackground(dialog.palette[dialog.colorSelector.getSelectedIndex()]);
		}
	}

}
