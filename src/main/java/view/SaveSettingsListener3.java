package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

final class SaveSettingsListener3 implements ActionListener {
	
	private HauptFenster frame;
	
	SaveSettingsListener3 (HauptFenster frame){
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		// language 1 is English
		if (frame.language == 1) {
			// Changes the JVM-wide default locale so the chooser shows English labels; it stays
			// changed afterwards.
			Locale.setDefault(Locale.ENGLISH);
			JComponent.setDefaultLocale(Locale.ENGLISH);
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Cancelled, or without a selected directory, nothing is copied: a folder only highlighted
		// before Cancel is still the selected one.
		if (fileChooser.showSaveDialog(frame.frame) != JFileChooser.APPROVE_OPTION)
			return;
		File dir = fileChooser.getSelectedFile();
		if (dir == null)
			return;
		File saveFile = new File(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/settings.properties").toString());
		// The source file is under APPDATA; if APPDATA is unset, the path begins with "null".
		File settingsFile = new File(new StringBuilder(String.valueOf(System.getenv("APPDATA"))).append("/Peroterm/settings.properties").toString());
		try {
			// Copy errors are only printed; the user sees no message.
			HauptFenster.copyFile(settingsFile, saveFile);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

}
