/*
 * Copies the three RGB text fields into the palette entry picked in the dialog's color selector
 * and repaints the preview button with the new color.
 */
package view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ColorOkListener implements ActionListener {

    private ColorSettingsDialog dialog;

    ColorOkListener(ColorSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only emptiness is checked here; Color's constructor throws for any component outside 0
        // to 255, and alpha comes from dialog.alpha, e.g. 255 right after construction.
        if(!dialog.redField.getText().isEmpty() && !dialog.greenField.getText().isEmpty() && !dialog.blueField.getText().isEmpty()) {
            dialog.palette[dialog.colorSelector.getSelectedIndex()] = new Color(Integer.parseInt(dialog.redField.getText()), Integer.parseInt(dialog.greenField.getText()), Integer.parseInt(dialog.blueField.getText()), dialog.alpha);
            dialog.previewButton.setBackground(dialog.palette[dialog.colorSelector.getSelectedIndex()]);
        } else {
            JOptionPane.showMessageDialog(dialog.getContentPane(),"Es müssen alle felder ausgefüllt sein");
        }
    }
}
