package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "About" menu entry
 */

final class HelpMenuListener1 implements ActionListener {

    private HauptFenster fenster;

    HelpMenuListener1(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Ueber is built on every click and replaces the reference in aboutdialog. It is
        // centred over the main frame and kept on top.
        fenster.aboutdialog = new Ueber(fenster.lizensiert);
        fenster.aboutdialog.setLocationRelativeTo(fenster.frame);
        fenster.aboutdialog.setAlwaysOnTop(true);
        fenster.aboutdialog.pack();
        fenster.aboutdialog.setVisible(true);
    }

}
