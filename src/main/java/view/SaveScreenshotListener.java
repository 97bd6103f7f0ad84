/*
 * Asks the main window to save a screenshot when the Save Screenshot menu entry fires.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Save Screenshot" menu entry
 */

final class SaveScreenshotListener implements ActionListener {


    /**
     * The window whose saveScreenshot does the work.
     */
    private HauptFenster fenster;

    SaveScreenshotListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Delegates entirely to saveScreenshot; the event is not used.
        fenster.saveScreenshot();
    }

}
