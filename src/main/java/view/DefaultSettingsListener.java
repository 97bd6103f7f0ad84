/*
 * Resets all twelve tabs of a TerminalSettingsDialog to the values in defaultsettings.properties,
 * which is read from the working directory. The file is loaded into the dialog's shared
 * defaultSettings. Then, for each tab index i, the keys ending in i are pushed into that tab's
 * widgets through its getters. Nothing is saved here; the reset values reach the settings file
 * only when SaveSettingsListener runs.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

import unnamed.Charset;
import java.util.Properties;
import unnamed.SevenBitCharset;

final class DefaultSettingsListener implements ActionListener
{
	private TerminalSettingsDialog dialog;
	
	DefaultSettingsListener (TerminalSettingsDialog dialog)
	{
		this.dialog	=dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) 
	{
		dialog.defaultSettings = new Properties();
	    
	    try 
		{   
		     	dialog.defaultReader = new FileReader("defaultsettings.properties");
		    	dialog.defaultSettings.load(dialog.defaultReader);
		    	dialog.defaultReader.close();
		 }
		 catch (IOException exception)
		 {
		    	exception.printStackTrace();
		    	// Without the defaults no tab is changed.
		    	JOptionPane.showMessageDialog(dialog, exception.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		    	return;
		 }
			
		// Index i runs over tab panels 0 to 11 and is also the key suffix, so tab panel 3, shown
		// as tab "4", reads Port3, URL3 and so on.
		for (int i=0; i<=11; i++)   //Setzt die Einstellungen aller Tabs auf die Standardwerte zurück
		{
			dialog.currentTab = dialog.tabPanels[i];
			
			// setSelectedItem fires ProtocolChangeListener, which rewrites the port field and the
			// user-data box, so Port and UserdatenMerken are set further down to let the defaults
			// win.
			dialog.currentTab.getConnectionTypeCombo().setSelectedItem(dialog.defaultSettings.getProperty("VerbindungstypSchirm"+i));
			dialog.currentTab.getTerminalTypeCombo().setSelectedItem(dialog.defaultSettings.getProperty("Terminaltyp"+i));
			// The combos list descriptions, so the stored constant name is mapped to its
			// description before it is selected.
			dialog.currentTab.getCharsetCombo().setSelectedItem(Charset.valueOf(dialog.defaultSettings.getProperty("Zeichensatz"+i)).getDescription());
			dialog.currentTab.getKeyboardLayoutCombo().setSelectedItem(Charset.valueOf(dialog.defaultSettings.getProperty("Tastaturbelegung"+i)).getDescription());
			dialog.currentTab.getFontCombo().setSelectedItem(dialog.defaultSettings.getProperty("Schriftart"+i));
			dialog.currentTab.getFontSizeCombo().setSelectedItem(dialog.defaultSettings.getProperty("Schriftgroesse"+i));
			
			dialog.currentTab.getKeepAliveField().setText(dialog.defaultSettings.getProperty("Keepalive"+i));
			dialog.currentTab.getUrlField().setText(dialog.defaultSettings.getProperty("URL"+i));
			dialog.currentTab.getPortField().setText(dialog.defaultSettings.getProperty("Port"+i));
			dialog.currentTab.getTabLabelField().setText(dialog.defaultSettings.getProperty("Tabbeschriftung"+i));
			dialog.currentTab.getRowsField().setText(dialog.defaultSettings.getProperty("Zeilen"+i));
			dialog.currentTab.getColumnsField().setText(dialog.defaultSettings.getProperty("Spalten"+i));
			// Boolean.parseBoolean gives false for a missing key or any text other than "true", so
			// an absent flag unticks the box.
			dialog.currentTab.getHoldScreenCheckBox().setSelected(Boolean.parseBoolean(dialog.defaultSettings.getProperty("Holdscreen"+i)));
			dialog.currentTab.getLineWrapCheckBox().setSelected(Boolean.parseBoolean(dialog.defaultSettings.getProperty("Linewrap"+i)));
			dialog.currentTab.getResizeableCheckBox().setSelected(Boolean.parseBoolean(dialog.defaultSettings.getProperty("Resizeable"+i)));
			dialog.currentTab.getScrollBufferField().setText(dialog.defaultSettings.getProperty("scrollbuffer"+i));
			dialog.currentTab.getUserDataCheckBox().setSelected(Boolean.parseBoolean(dialog.defaultSettings.getProperty("UserdatenMerken"+i)));
			// The 7-bit charset and speed keys may be absent, so they are applied only when
			// present; otherwise the tab keeps its current choice.
			if (dialog.defaultSettings.getProperty("7bitZeichensatz"+i)!= null)
				dialog.currentTab.getSevenBitCharsetCombo().setSelectedItem(SevenBitCharset.valueOf(dialog.defaultSettings.getProperty("7bitZeichensatz"+i)).getDescription());
			dialog.currentTab.getSevenBitCheckBox().setSelected(Boolean.parseBoolean(dialog.defaultSettings.getProperty("is7bit"+i)));
			if (dialog.defaultSettings.getProperty("speed"+i)!= null)
			{
				// speed holds the baud combo index, not a rate: "6" selects "9600 Baud", and "0"
				// selects the first entry, which comes from Messages.
				dialog.currentTab.getBaudCombo().setSelectedIndex(Integer.parseInt(dialog.defaultSettings.getProperty("speed"+i)));
			}
			dialog.currentTab.getTtypeField().setText(dialog.defaultSettings.getProperty("ttype"+i));
			// A missing ttype key first empties the field, because setText(null) clears it, and
			// the field then falls back to "ansi".
			if (dialog.defaultSettings.getProperty("ttype"+i)==null)
			{
				dialog.currentTab.getTtypeField().setText("ansi");
			}

			dialog.currentTab = null;
		}
	}
}
