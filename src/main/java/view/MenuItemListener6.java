package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Reset Terminal" menu entry
 */

final class MenuItemListener6 implements ActionListener {


    private HauptFenster fenster;

    MenuItemListener6(HauptFenster fenster) {
        this.fenster = fenster;
    }

    /**
     * Resets the selected tab's terminal (flush resets it); other tabs are untouched.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        fenster.terminals[fenster.tabs.getSelectedIndex()].flush();
    }

}
