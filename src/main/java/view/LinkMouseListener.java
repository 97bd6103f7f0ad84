/*
 * Opens one fixed web address in the desktop browser on every click of the component it listens
 * to; the constructor argument is ignored and browse failures are only printed.
 */
package view;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

/**
Mouselistener for hyperlinks
*/

final class LinkMouseListener extends MouseAdapter {

    LinkMouseListener(Aktivierung aktivierung) {
		
	}

	@Override
    public final void mouseClicked(MouseEvent e) {
        try {
            Desktop.getDesktop().browse(URI.create("http://www.term-vendor.example"));
        } catch (IOException f) {
            f.printStackTrace();
        }
    }

}
