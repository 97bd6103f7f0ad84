/*
 * Keeps the colour preview button and the red slider in step with the red field as it is edited.
 * On each caret change it parses all three RGB fields and builds a colour with the selected
 * palette entry's alpha. It shows that colour on the preview button and moves the red slider to
 * the red value, with dialog.syncing false during those updates.
 */
package view;

import java.awt.Color;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Runs on every caret move in the red field, including moves caused by setText. It acts only when
 * all three fields are non-empty, and a value that fails to parse is ignored.
 */
final class RedFieldListener implements CaretListener {

    private ColorSettingsDialog dialog;

    RedFieldListener(ColorSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void caretUpdate(CaretEvent e) {
        if (!dialog.redField.getText().isEmpty() && !dialog.blueField.getText().isEmpty() && !dialog.greenField.getText().isEmpty()) {
            try {

                dialog.syncing = false;
                // Keeps the selected entry's existing alpha, so the preview does not change
                // transparency.
                dialog.previewButton.setBackground(new Color(Integer.parseInt(dialog.redField.getText()), Integer.parseInt(dialog.greenField.getText()), Integer.parseInt(dialog.blueField.getText()), dialog.palette[dialog.colorSelector.getSelectedIndex()].getAlpha()));
                // Only the red slider is moved; the green and blue sliders are left as they are.
                dialog.redSlider.setValue(Integer.parseInt(dialog.redField.getText()));
                dialog.syncing = true;

            } catch (java.lang.NumberFormatException ex) {
            }
        }
        // Reached on every path, so syncing is true again even when a field was empty or failed to
        // parse.
        dialog.syncing = true;
    }
}
