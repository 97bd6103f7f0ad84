/*
 * Copies every default color into the dialog's palette, then shows the selected entry's red, green
 * and blue in the text fields and preview button, and takes its alpha for later OK clicks.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetColorsListener implements ActionListener {

    private ColorSettingsDialog dialog;

    ResetColorsListener(ColorSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        for(int i = 0; i < dialog.palette.length; i++){
            // Copying element by element keeps palette its own array; the shared Color objects are
            // immutable.
            dialog.palette[i] = dialog.defaultColors[i];
        }
        dialog.redField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getRed()));
        dialog.greenField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getGreen()));
        dialog.blueField.setText(Integer.toString(dialog.palette[dialog.colorSelector.getSelectedIndex()].getBlue()));
        dialog.previewButton.setBackground(dialog.palette[dialog.colorSelector.getSelectedIndex()]);
        dialog.alpha = dialog.palette[dialog.colorSelector.getSelectedIndex()].getAlpha();
    }
}
