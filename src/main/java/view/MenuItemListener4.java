package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Kopieren" menu entry
 */

final class MenuItemListener4 implements ActionListener {
    private HauptFenster fenster;

    MenuItemListener4(HauptFenster fenster) {
        this.fenster = fenster;
    }

    /**
     * Copies the mouse selection of the selected tab's terminal to the clipboard.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        fenster.terminals[fenster.tabs.getSelectedIndex()].screen.stop();
    }

}
