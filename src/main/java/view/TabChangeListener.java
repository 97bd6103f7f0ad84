/*
 * Updates the main window's status fields for the newly selected tab, using the tab index to pick
 * the matching session and terminal. On the first visit to a tab it resolves the host and stores
 * the result in the session. On later visits it shows that address with the port. A session that
 * has a host but no connection is connected automatically, except on the first such change this
 * listener sees. The terminal screen is then refreshed and the scroll bar is moved to its maximum.
 */
package view;

import java.awt.Color;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Displays state and properties of the new Tab
 */

final class TabChangeListener implements ChangeListener {
    private HauptFenster fenster;
    /**
     * False until the first change that finds a disconnected session with a host, so that change
     * skips connect().
     */
    private boolean autoConnect;

    TabChangeListener(HauptFenster fenster) {
        this.fenster = fenster;
        autoConnect = false;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        String resultString;

        int activeSession = fenster.tabs.getSelectedIndex();
        // A first visit only resolves and stores the address; the field shows it on a later visit,
        // or below when the link is already connected.
        if (fenster.sessions[activeSession].resolvedAddress == null) {
            try {
                fenster.sessions[activeSession].resolvedAddress = InetAddress.getByName(fenster.sessions[activeSession].host).toString();
            } catch (UnknownHostException e1) {
                fenster.addressField.setText("Host Unbekannt");
                fenster.addressField.setForeground(Color.red);
                e1.printStackTrace();
            }
        } else {
            fenster.addressField.setText(fenster.sessions[activeSession].getAddress() + ':' + fenster.sessions[activeSession].port);
        }
        fenster.detailField.setText(fenster.sessions[activeSession].terminalType);
        fenster.infoField.setText(fenster.sessions[activeSession].connectionType);
        // Tab index 1 with label "Main" gives "2-Main"; an empty label gives just "2".
        if (fenster.sessions[activeSession].tabLabel.length() != 0)
            resultString = Integer.toString(activeSession + 1) + '-' + fenster.sessions[activeSession].tabLabel;
        else
            resultString = Integer.toString(activeSession + 1);
        fenster.tabLabelField.setText(resultString);
        fenster.detailField.setText(fenster.sessions[activeSession].terminalType);
        // A session with no host is shown as disconnected in red.
        if (fenster.sessions[activeSession].host.length() == 0) {
            fenster.statusField.setText("Getrennt");
            fenster.statusField.setForeground(Color.red);
        }
        if (fenster.sessions[activeSession].host.length() != 0 && !fenster.terminals[activeSession].isConnected()) {
            fenster.frame.repaint();
            if (autoConnect) {
                fenster.terminals[activeSession].connect();
            }
            autoConnect = true;
            fenster.infoField.setText(fenster.sessions[activeSession].connectionType);
        }
        try {
            if (fenster.terminals[activeSession].link.isConnected()) {
                fenster.statusField.setText("Verbunden");
                fenster.statusField.setForeground(Color.black);
                fenster.addressField.setText(fenster.sessions[activeSession].getAddress() + ':' + fenster.sessions[activeSession].port);
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        fenster.terminals[activeSession].screen.refresh();
        fenster.scrollBar.setValue(fenster.scrollBar.getMaximum());
    }

}
