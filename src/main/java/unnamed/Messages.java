/*
 * Holds the program's user-interface text in two languages as one table of string rows, one row
 * per language. Callers pick a row by language number and a column by message number, so one
 * column holds the same message in every row. Only the data is defined here; no lookup method
 * wraps it.
 */
package unnamed;

/**
 * Exposes its text only through the static field below, so nothing here needs an instance.
 */
public final class Messages{
   	/**
   	 * Row 0 is German and row 1 is English, each with 86 entries in the same order, so
   	 * entries[lang][i] gives message i in that language: entries[0][5] is "Kopieren" and
   	 * entries[1][5] is "Copy". An entry added to or removed from one row must change the other row
   	 * at the same position, or every later index shifts and shows the wrong text. Some entries
   	 * embed \n to break dialog text over lines, and some keep trailing spaces.
   	 */
   	public static final String [][] entries={
   	//0 - German
    	{"Verbindung", "Verbindung wiederherstellen", "Verbindung Trennen", 
   	"Programm Beenden", "Bearbeiten", "Kopieren", "Einfügen", "Reset Terminal", 
   	"Screenshot speichern", "Einstellungen", "Schirme Konfigurieren", "Globale Einstellungen", 
   	"Einstellungen Exportieren", "Einstellungen Importieren´", "Extras", "Über PeroTerm", 
   	"Auf Neue Version Prüfen", "Einstellungen für die Virtuellen Bildschirme", 
   	"Verbindungstyp", "Emulation", "Terminaltype", "Schriftart", "Schriftgröße", 
   	"Login für diese Session merken", "Holdscreen", "Linewrap", 
   	"Sek. zwischen KeepAlives(0 für aus)", "Tastaturbelegung", 
   	"Zeichensatz", "Geschwindigkeitssimulation", "IP Adresse oder Hostname", 
   	"Port", "Spalten", "Zeilen", "Scrollbuffer Zeilen", "Standart Wiederherstellen", 
   	"Speichern", "Cancel", "Farben", "Farbshema", "Rot", "Grün", "Gelb", "Blau", 
   	"Mangenta", "Cyan", "Grau", "Hellgrau", "Hellrot", "Hellgrün", "Hellgelb", 
   	"Hellblau", "HellMangenta", "Hellcyan", "Hellweiß", "Sonstige Einstellungen :",
   	"Tab Beschriftung", "Aus", "Sprache" , "Deutsch", "Englisch", "Programm jetzt neu starten?",
   	"Keine Updates Verfügbar", "Update Verfügbar \n Jetzt installieren?",
   	"Server nicht erreichbar", "Username oder Passwort falsch", "Benutzername",
   	"Passwort","Kopieroptionen","Zeichen bei kopieren ignorieren",
   	"Leerzeichen am Ende entfernen","Kontextmenü","Screenshot","Das ist eine Testversion\nJetzt Vollversion kaufen?",
   	"Diese Meldung erscheint alle 5min",
   	"Diese Version von PeroTerm ist ausschließlich \nfür Vorführunszwecke zu verwenden \nfür komerzielle Nutzung ist die Software beim Hersteller zu erwerben\nJetzt kaufen? ",
   	"Programm beschädigt, bitte neu installieren!","Jetzt aktivieren",
   	"Aktivierung erfolgreich","Lizenzcode falsch",
   	"Aktivierung fehlgeschlagen\nÜberprüfen Sie Ihre Internetverbindung","Lizenzcode eingeben:",
   	"Aktivierung fehlgeschlagen\nLizenzcode wurde schon zu oft aktiviert","Lizenzcode erwerben unter ",
   	"von","aktiviert"
   	},
   	//1 - English
    	{"Connection", "Reconnect", "Disconnect", "Exit", "Edit", "Copy", "Paste", "Reset Terminal",
   	"Save Hardcopy    ", "Settings", "Screen Config", "Global Settings", "Export Settings", "Import Settings",
   	"Help", "About PeroTerm", "Update", "Settings for the virtual Screens", "Connection Type","Emulation",
   	"Terminal Type", "Font Type", "Font Size", "Save Login for this Session", "Holdscreen", 
   	"Linewrap","Sec. between KeepAlives (0 = off)","Keyboard Encoding", "Screen Encoding","Speed Simulation",
   	"IP address or Hostname","Port","Columns","Lines","Back Buffer Lines","Restore Default","Save",
   	"Cancel","Colours","ColourPattern","Red","Green","Yellow","Blue","Mangenta","Cyan","Grey",
   	"LightGrey","LightRed","LightGreen","LightYellow","LightBlue","LightMangenta","LightCyan",
   	"LightWhite","Other Settings :","Tab Label","Off","Language","German","Englisch","Restart Application now?",
   	"No Update avilable", "Install new Version now?","Server not accessible", "Wrong User or Password", 
   	"Username","Password","Copy Options","Ignore this characters on copy","Clear Blanks on End",
   	"Context Menu","Hardcopy","This is a demo version, buy full Version now?","This Message display every 5 minutes",
   	"This Version of PeroTerm is only for Präsentation\nbuy now?",
   	"Software damaged, please re-install","Activate now",
   	"Activation sucessfull","Wrong Licencecode",
   	"Activation not sucessfull\nPlease check your Internet Connection","LicenceCode:",
   	"Activation not sucessfull\ntoo many Aktivations with this Key","Buy Licence ",
   	"of","activated"}
   	
    	};


}
