/*
 * Runs the main window's update check when the menu entry fires and shows the result as a message
 * from the row of the window's language. When an update exists and the user agrees, on Windows it
 * starts updater.exe as a separate process and then ends this program.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 *  Listener for the "Check for update..." menu entry
 */

final class UpdateCheckListener implements ActionListener {
    /**
     * Main window that provides the update check, the parent frame for the dialogs and the
     * language index into the message table.
     */
    private HauptFenster fenster;

    UpdateCheckListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A true result leads to the message 63 question; otherwise message 62 is shown.
        if (fenster.checkForUpdate()) {
            // Closing the dialog without choosing returns a value other than YES_OPTION, so it
            // counts as No.
            int frage = JOptionPane.showConfirmDialog(fenster.frame, unnamed.Messages.entries[fenster.language][63], "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

            if (frage == JOptionPane.YES_OPTION) {
                // Upper-casing lets the contains checks match regardless of case.
                String OS = System.getProperty("os.name").toUpperCase();
                if (OS.contains("WIN")) {
                    ArrayList<String> cmds = new ArrayList<>();
                    cmds.add("updater.exe");
                    ProcessBuilder pb = new ProcessBuilder(cmds);

                    // The process exits once updater.exe has started; if it cannot be started the
                    // program goes on. On systems other than Windows, nothing happens after Yes.
                    try {
                        pb.start();
                        System.exit(0);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        // Only the exception's message is shown; the window stays open and usable.
                        JOptionPane.showMessageDialog(fenster.frame, e1.getMessage());
                    }
                }
                if (OS.contains("MAC")) {
                    // Mac
                }
                if (OS.contains("NUX")) {
                    // Linux
                }
            }
        } else {
            JOptionPane.showMessageDialog(fenster.frame, unnamed.Messages.entries[fenster.language][62]);

        }
    }
}
