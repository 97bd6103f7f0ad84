/*
 * Shows the selected tab as disconnected in the status line and in its terminal, then disconnects
 * that terminal.
 */
package view;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the "Disconnect" menu entry
 */

final class DisconnectTabListener implements ActionListener {
    private HauptFenster fenster;

    DisconnectTabListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The status line reads disconnected however the try ends. disconnect runs afterwards,
        // outside the try.
        try {
            fenster.statusField.setText("Getrennt");
            fenster.statusField.setForeground(Color.red);
            // markDisconnected runs before disconnect; a NullPointerException from it is caught,
            // so disconnect still runs.
            fenster.terminals[fenster.tabs.getSelectedIndex()].markDisconnected();
        } catch (NullPointerException e1) {
            fenster.statusField.setText("Getrennt");
            fenster.statusField.setForeground(Color.red);
        }
        fenster.terminals[fenster.tabs.getSelectedIndex()].disconnect();
    }

}
