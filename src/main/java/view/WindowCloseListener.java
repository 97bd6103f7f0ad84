package view;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import unnamed.AppPaths;
import java.util.Properties;

/**
Listener for termination
*/

final class WindowCloseListener implements WindowListener {
    private HauptFenster fenster;

    WindowCloseListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void windowOpened(WindowEvent e) {
    }

    @Override
    public final void windowIconified(WindowEvent e) {
    }

    @Override
    public final void windowDeiconified(WindowEvent e) {
    }

    @Override
    public final void windowDeactivated(WindowEvent e) {
    }

    /**
     * Width and height are saved only when settings.properties already exists and could be read.
     * Other entries are reloaded first so storing keeps them. Every path disconnects the terminals
     * and ends with exit status 2.
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        //write new width and height to settings and make sure all connections are closed
        Properties settings = new Properties();
        File file = new File(AppPaths.getAppDataDir() + "/Peroterm/settings.properties");
        boolean loaded = file.exists();
        if (loaded) {
            try (FileReader reader = new FileReader(AppPaths.getAppDataDir() + "/Peroterm/settings.properties")) {
                settings.load(reader);
            } catch (IOException e1) {
                // what little was read is not written over the file
                loaded = false;
                e1.printStackTrace();
            }
        }
        if (loaded) {
            // getBounds includes the window decorations.
            settings.setProperty("width", Integer.toString(fenster.frame.getBounds().width));
            settings.setProperty("height", Integer.toString(fenster.frame.getBounds().height));
            try {
                FileOutputStream out = new FileOutputStream(file);
                settings.store(out, "settings.properties");
                out.close();
            } catch (IOException e1) {
                // A failed write is reported; the terminals are still disconnected below.
                e1.printStackTrace();
            }
        }
        // Only the first sessionCount terminals are checked, and null entries are skipped.
        for (int activeSession = 0; activeSession < fenster.sessionCount; activeSession++) {

            if (fenster.terminals[activeSession] != null) {
                if (fenster.terminals[activeSession].isConnected()) {
                    // The terminal is marked disconnected before disconnect is called.
                    fenster.terminals[activeSession].markDisconnected();
                    fenster.terminals[activeSession].disconnect();
                }
            }
        }
        System.exit(2);
    }

    @Override
    public final void windowClosed(WindowEvent e) {
    }

    @Override
    public final void windowActivated(WindowEvent e) {
    }

}
