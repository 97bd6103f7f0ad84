/*
 * Opens a new About dialog on every click of the menu entry and passes it the window's licensed
 * flag.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "About" menu entry
 */

final class AboutListener implements ActionListener {

    private HauptFenster fenster;

    AboutListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Ueber is built on every click and replaces the reference in aboutDialog. It is
        // centred over the main frame and kept on top.
        fenster.aboutDialog = new Ueber(fenster.licensed);
        fenster.aboutDialog.setLocationRelativeTo(fenster.frame);
        fenster.aboutDialog.setAlwaysOnTop(true);
        fenster.aboutDialog.pack();
        fenster.aboutDialog.setVisible(true);
    }

}
