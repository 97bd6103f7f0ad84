/*
 * Keeps the colour dialog's editors in step with its palette list: choosing an entry loads that
 * entry's red, green and blue into the text fields and paints the preview button with it.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorEntrySelectionListener implements ActionListener {
	private ColorSettingsDialog dialog;
	ColorEntrySelectionListener(ColorSettingsDialog dialog){
		this.dialog = dialog;
	}
	
	/**
	 * Copies the chosen palette entry into the fields and preview; alpha is kept on the dialog
	 * because no field shows it.
	 */
	public final void actionPerformed(ActionEvent e) {
		dialog.redField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getRed()));
		dialog.greenField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getGreen()));
		dialog.blueField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getBlue()));
		dialog.alpha = dialog.palette[dialog.colorSelector.getSelectedIndex()].getAlpha();
		// The preview shows the palette Color unchanged, alpha included.
		dialog.previewButton.setBackground(dialog.palette[dialog.colorSelector.getSelectedIndex()]);
		// Leaves syncing on so slider moves update the fields again.
		dialog.syncing = true;
	}
}
