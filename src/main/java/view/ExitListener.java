/*
 * Ends the whole JVM with status 0 when the Exit entry fires; the window passed to the constructor
 * is not kept.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Exit" menu entry
 */

final class ExitListener implements ActionListener {

    ExitListener(HauptFenster fenster) {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // System.exit does not fire windowClosing, so the window size is not saved on this path.
        System.exit(0);
    }

}
