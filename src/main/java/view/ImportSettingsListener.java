/*
 * Imports settings by copying a chosen .properties file over the application's settings.properties
 * and then restarting. The steps run in order: make sure the Peroterm folder exists, switch the
 * locale when language is 1, let the user pick a file through SettingsFileFilter, copy it with
 * HauptFenster.copyFile, and only then call restart. All paths start from AppPaths.getAppDataDir.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import unnamed.AppPaths;

/**
 *  Listener for the "Import settings" menu entry
 */

final class ImportSettingsListener implements ActionListener {

    private HauptFenster fenster;

    ImportSettingsListener(HauptFenster fenster) {
        this.fenster = fenster;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // If the settings file is missing, the Peroterm directory is created so the copy target
        // below has a parent.
        File path = new File(AppPaths.getAppDataDir() + "/Peroterm/settings.properties");
        if (!path.exists()) {
            path = new File(AppPaths.getAppDataDir() + "/Peroterm");
            //noinspection ResultOfMethodCallIgnored
            path.mkdirs();
        }
        // When language is 1, the JVM-wide default locale becomes English before the chooser is
        // built, and it stays that way afterwards.
        if (fenster.language == 1) {
            //set default output locale for components to EN
            Locale.setDefault(Locale.ENGLISH);
            JComponent.setDefaultLocale(Locale.ENGLISH);
        }
        JFileChooser quelle = new JFileChooser();
        // Lists only folders and .properties files; the filter does not keep the listener passed
        // to it.
        quelle.setFileFilter(new SettingsFileFilter(this));
        // Cancelled, or without a selected file, nothing is imported: a file only highlighted
        // before Cancel is still the selected one.
        if (quelle.showOpenDialog(fenster.frame) != JFileChooser.APPROVE_OPTION)
            return;
        File quellDatei = quelle.getSelectedFile();
        if (quellDatei == null)
            return;
        // The same path checked at the top, so after the mkdirs above its folder exists.
        File ziel = new File(AppPaths.getAppDataDir() + "/Peroterm/settings.properties");
        try {
            // The chosen file overwrites settings.properties. restart runs only if the copy threw
            // nothing.
            HauptFenster.copyFile(quellDatei, ziel);
            fenster.restart();
        } catch (IOException e1) {
            // Errors from either step are only printed. If restart fails, the settings file has
            // already been replaced.
            e1.printStackTrace();
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        }
    }

}
