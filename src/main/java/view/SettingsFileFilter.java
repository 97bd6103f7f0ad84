/*
 * Lets the settings-import chooser show directories, so the user can browse, and files whose names
 * end in .properties (case-sensitive). The constructor does not keep the listener it is given.
 */
package view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of the "Import settings" chooser: folders and .properties files.
 */
final class SettingsFileFilter extends FileFilter {

    SettingsFileFilter(ImportSettingsListener listener) {
    }

    @Override
    public final boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(".properties");
    }

    @Override
    public final String getDescription() {
        return "*.properties";
    }
}
