/*
 * Sends the copy menu entry to the selected terminal's screen; the event itself is not read.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Kopieren" menu entry
 */

final class CopyListener implements ActionListener {
    private HauptFenster fenster;

    CopyListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    /**
     * Copies the mouse selection of the selected tab's terminal to the clipboard.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Uses the tab index as the terminals index, so a tab must be selected.
        fenster.terminals[fenster.tabs.getSelectedIndex()].screen.copySelection();
    }

}
