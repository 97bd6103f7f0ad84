/*
 * Handles saving in the colour settings dialog. It passes the palette, the context-menu switch and
 * the copy filter to the main window, writes them through saveSettings, and asks about a restart
 * if the chosen language differs from the running one. Yes disposes the dialog and restarts; No,
 * or closing the prompt, only disposes it.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

import unnamed.Messages;

/**
 * Applies the dialog's values to the main window, then saves them before any restart question.
 */
final class SaveGlobalSettingsListener implements ActionListener {

    private ColorSettingsDialog dialog;
    private final HauptFenster mainWindow;
    /**
     * Row of Messages.entries used for the restart prompt's text.
     */
    private final int languageIndex;

    SaveGlobalSettingsListener(ColorSettingsDialog dialog, HauptFenster mainWindow, int languageIndex) {
        this.dialog = dialog;
        this.mainWindow = mainWindow;
        this.languageIndex = languageIndex;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The main window receives the dialog's own array, not a copy.
        mainWindow.setColors(dialog.palette);
        mainWindow.setContextMenuEnabled(dialog.contextCheckBox.isSelected());
        mainWindow.setCopyFilter(dialog.copyFilterField.getText());
        // Saving comes before the prompt, so the values are written even if the user declines or
        // the restart fails.
        ColorSettingsDialog.saveSettings(dialog);
        // A language change needs a restart to take effect.
        if (mainWindow.language != dialog.languageBox.getSelectedIndex()) {
            // The check above treats the languageBox index as a language code, so the box's
            // entries must follow code order. The prompt has an empty title.
            int answer = JOptionPane.showConfirmDialog(mainWindow.getFrame(), Messages.entries[languageIndex][61], "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
            // Closing the prompt returns JOptionPane.CLOSED_OPTION, which skips both branches
            // and only reaches the final dispose.
            if (answer == JOptionPane.YES_OPTION) {
                dialog.setVisible(false);
                dialog.dispose();
                try {
                    // The dialog is disposed first so it does not outlive the restart. Restart
                    // failures are only printed.
                    mainWindow.restart();
                } catch (URISyntaxException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else if (answer == JOptionPane.NO_OPTION) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
        // Runs on every path, including after the branches above; calling dispose again on a
        // disposed window does nothing further.
        dialog.dispose();
    }
}
