/*
 * Opens the Aktivierung dialog on the main window's selfRef in the current language, then passes
 * its serial number to registerLicence.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Enter license key... " menu entry
 */

final class EnterLicenceKeyListener implements ActionListener {

    private HauptFenster fenster;

    EnterLicenceKeyListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Aktivierung aktivierung;
        // A new dialog is built on every click, so nothing entered in an earlier attempt carries
        // over.
        aktivierung = new Aktivierung(fenster.selfRef, fenster.language);
        // The serial number is read as soon as setVisible returns and passed straight to
        // registerLicence.
        aktivierung.setVisible(true);
        fenster.registerLicence(aktivierung.getSeriennummer());

    }

}
