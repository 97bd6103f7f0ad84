/*
 * Connects the terminal of the currently selected tab when the menu entry fires.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Connect" menu entry
 */

final class ConnectTabListener implements ActionListener {
    /**
     * terminals is indexed like the tabs: tab i shows terminals[i].
     */
    private HauptFenster fenster;

    ConnectTabListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Connects only the terminal of the selected tab.
        fenster.terminals[fenster.tabs.getSelectedIndex()].connect();
    }

}
