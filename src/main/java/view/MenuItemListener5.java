package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Release screen"- menu entry
 */

final class MenuItemListener5 implements ActionListener {
    private HauptFenster fenster;

    MenuItemListener5(HauptFenster fenster) {
        this.fenster = fenster;
    }

    /**
     * Restarts the screen of the selected tab's terminal only.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        (fenster.terminals[fenster.tabs.getSelectedIndex()]).screen.start();
    }

}
