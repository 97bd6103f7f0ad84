/*
 * Holds the configuration of one numbered session, read during construction from AppPaths keys
 * that end in the session number. Loading also counts the session in the owning window when it has
 * a host, and turns a speed level into a send delay. TabChangeListener fills resolvedAddress, and
 * getAddress then returns it with any leading slash form cleaned up.
 */
package view;

import java.awt.Color;

import unnamed.AppPaths;
import unnamed.Charset;
import unnamed.SevenBitCharset;

/**
 * Reads a data record of the indicated session into a variable
 */

final class Session {
    String connectionType;
    String terminalType;
    int charset, keyboardLayout;
    int sevenBit7Charset;
    String fontName;
    int fontSize;
    String host;
    int port;
    String tabLabel;
    int rows, columns;
    boolean holdScreen;
    boolean lineWrap;
    int scrollBuffer;
    String resolvedAddress;
    boolean rememberUserData, sevenBit;
    String terminalEmulation;
    int language;
    String copyFilter;
    boolean clearBlanks;
    int keepAlive;
    boolean contextMenu;
    int sendDelay;
    boolean sendDelayActive;
    Color [] colors;
    /**
     * The window whose sessionCount is raised while settings load.
     */
    private HauptFenster fenster;

    Session(HauptFenster fenster, int id) {
        this.fenster = fenster;
        resolvedAddress = null;
        sendDelayActive = false;
        colors = new Color[16];
        // Must run after colors is allocated, since loading fills all 16 entries.
        loadSettings(id);
    }

    private void loadSettings(int x) {

        // Used when the session has no 7-bit charset key.
        SevenBitCharset sevenBitcs = SevenBitCharset.ASCII1965;

        try {
            connectionType = AppPaths.getString("VerbindungstypSchirm" + x);
            terminalType = AppPaths.getString("Terminaltyp" + x);
            this.keyboardLayout = Charset.valueOf(AppPaths.getString("Tastaturbelegung" + x)).getCode();
            charset = Charset.valueOf(AppPaths.getString("Zeichensatz" + x)).getCode();
            if(AppPaths.getString("7bitZeichensatz"+x)!=null)
                sevenBitcs = SevenBitCharset.valueOf(AppPaths.getString("7bitZeichensatz"+x));
            sevenBit7Charset = sevenBitcs.getValue();
            fontName = AppPaths.getString("Schriftart" + x);
            fontSize = AppPaths.getInt("Schriftgroesse" + x);
            host = AppPaths.getString("URL" + x);
            // Each session with a non-empty host raises sessionCount, which the close listener
            // uses as the bound of its disconnect loop.
            if (!host.isEmpty()) {
                fenster.sessionCount++;
            }
            port = AppPaths.getInt("Port" + x);
            this.keepAlive = AppPaths.getInt("Keepalive" + x);
            tabLabel = AppPaths.getString("Tabbeschriftung" + x);
            rows = AppPaths.getInt("Zeilen" + x);
            columns = AppPaths.getInt("Spalten" + x);
            holdScreen = AppPaths.getBoolean("Holdscreen" + x);
            lineWrap = AppPaths.getBoolean("Linewrap" + x);
            rememberUserData = AppPaths.getBoolean("UserdatenMerken" + x);
            AppPaths.getBoolean("Resizeable" + x);
            sevenBit = AppPaths.getBoolean("is7bit" + x);
            scrollBuffer = AppPaths.getInt("scrollbuffer" + x);
            // Colour keys carry the colour index, not the session number, so every session reads
            // the same 16 colours.
            for (int j = 0; j < this.colors.length; j++)
                this.colors[j] = new Color(AppPaths.getInt("redcolor" + j), AppPaths.getInt("greencolor" + j), AppPaths.getInt("bluecolor" + j), AppPaths.getInt("alphachannel"+j));
            // Context menu, copy filter, blank clearing and language are also global keys without
            // a session suffix.
            this.contextMenu = AppPaths.getBoolean("context");
            copyFilter = AppPaths.getString("kopierfilter");
            clearBlanks = AppPaths.getBoolean("clearblanks");
            sendDelay = AppPaths.getInt("speed" + x);
            terminalEmulation = AppPaths.getString("ttype" + x);
            language = AppPaths.getInt("sprache");
            if (terminalEmulation == null) terminalEmulation = "ansi";

            if (sendDelay > 0) {

                // translate the configured speed level into a send delay
                sendDelayActive = true;
                // A stored level of 3 becomes 83. A positive level outside 1 to 9 matches no case
                // and keeps its raw value, with the delay still marked active.
                switch (sendDelay) {
                    case 1:
                        sendDelay = 1333;
                        break;
                    case 2:
                        sendDelay = 333;
                        break;
                    case 3:
                        sendDelay = 83;
                        break;
                    case 4:
                        sendDelay = 42;
                        break;
                    case 5:
                        sendDelay = 21;
                        break;
                    case 6:
                        sendDelay = 10;
                        break;
                    case 7:
                        sendDelay = 5;
                        break;
                    case 8:
                        sendDelay = 3;
                        break;
                    case 9:
                        sendDelay = 2;
                        break;
                }
            }
        } catch (NumberFormatException f) {
            System.out.println("fehler");
        }
    }

    public final String getAddress() {
        if (resolvedAddress.charAt(0) == '/') {
            resolvedAddress = resolvedAddress.replace("/", "");
        }

        return resolvedAddress;
    }

}
