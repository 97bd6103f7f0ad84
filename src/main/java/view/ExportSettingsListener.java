/*
 * Exports the application's settings by copying settings.properties into a directory the user
 * picks. The chooser accepts only directories and opens as a save dialog on the main frame. The
 * source path comes from the APPDATA environment variable, and both paths go to
 * HauptFenster.copyFile.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

final class ExportSettingsListener implements ActionListener {
	
	private HauptFenster fenster;
	
	ExportSettingsListener (HauptFenster fenster){
		this.fenster = fenster;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		// language 1 is English
		if (fenster.language == 1) {
			// Changes the JVM-wide default locale so the chooser shows English labels; it stays
			// changed afterwards.
			Locale.setDefault(Locale.ENGLISH);
			JComponent.setDefaultLocale(Locale.ENGLISH);
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Cancelled, or without a selected directory, nothing is copied: a folder only highlighted
		// before Cancel is still the selected one.
		if (fileChooser.showSaveDialog(fenster.frame) != JFileChooser.APPROVE_OPTION)
			return;
		File dir = fileChooser.getSelectedFile();
		if (dir == null)
			return;
		// The exported file always has the fixed name settings.properties, whatever folder is
		// chosen.
		File saveFile = new File(dir.getAbsolutePath() + "/settings.properties");
		// The source file is under APPDATA; if APPDATA is unset, the path begins with "null".
		File settingsFile = new File(System.getenv("APPDATA") + "/Peroterm/settings.properties");
		try {
			// Copy errors are only printed; the user sees no message.
			HauptFenster.copyFile(settingsFile, saveFile);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

}
