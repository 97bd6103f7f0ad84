/*
 * When the Einfügen menu entry fires, sends the clipboard text to the selected tab's connection
 * through that terminal's screen.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Einfügen" menu entry
 */

final class PasteListener implements ActionListener {
    private HauptFenster fenster;

    PasteListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    /**
     * Pastes the clipboard to the selected tab's connection.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The tabbed pane's selected index also serves as the index into terminals.
        fenster.terminals[fenster.tabs.getSelectedIndex()].screen.pasteClipboard();
    }

}
