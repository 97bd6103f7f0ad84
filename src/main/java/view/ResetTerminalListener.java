/*
 * Resets the terminal of the tab that is selected when the Reset Terminal entry fires.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Reset Terminal" menu entry
 */

final class ResetTerminalListener implements ActionListener {


    private HauptFenster fenster;

    ResetTerminalListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    /**
     * Resets the selected tab's terminal; other tabs are untouched.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The selected tab index is used directly as the index into terminals.
        fenster.terminals[fenster.tabs.getSelectedIndex()].resetTerminal();
    }

}
