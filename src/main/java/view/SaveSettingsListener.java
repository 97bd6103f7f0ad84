/*
 * Runs on OK in the settings dialog. It copies every widget of all twelve tabs into the dialog's
 * shared settings Properties, under keys suffixed with the tab index, and stores that object to
 * settingsFile. After a successful save the dialog is hidden, and the user is asked, in the
 * Messages row chosen by mode, whether to rebuild the main window through refreshMainWindow. A yes
 * or a no disposes the dialog.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.Messages;

final class SaveSettingsListener implements ActionListener
{
	private TerminalSettingsDialog dialog;
	private final JFrame frame;
	private final int mode;
	
	SaveSettingsListener(TerminalSettingsDialog dialog, JFrame frame, int mode)
	{
		this.dialog=dialog;
		this.frame = frame;
		this.mode = mode;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		// This is set for the save loop; an I/O failure returns before it is switched back off at
		// the end.
		dialog.setAlwaysOnTop( true );
		for (int i=0; i<=11; i++)  //Speichert die Einstellungen wenn auf Ok gedrückt wird 
		{
			
			dialog.currentTab = dialog.tabPanels[i];
			dialog.settings.setProperty("Tabbeschriftung"+i,dialog.currentTab.getTabLabelField().getText());
			dialog.settings.setProperty("VerbindungstypSchirm"+i, dialog.currentTab.getConnectionTypeCombo().getSelectedItem().toString());
			dialog.settings.setProperty("Terminaltyp"+i,dialog.currentTab.getTerminalTypeCombo().getSelectedItem().toString());
			
			// The combo items were built from the same charset array in the same order, so the
			// selected index maps back to its constant, whose toString is stored; for example,
			// index 2 stores charsets[2].
			dialog.settings.setProperty("Zeichensatz"+i,dialog.charsets[dialog.currentTab.getCharsetCombo().getSelectedIndex()].toString());
			dialog.settings.setProperty("Tastaturbelegung"+i,dialog.charsets[dialog.currentTab.getKeyboardLayoutCombo().getSelectedIndex()].toString());
			
			dialog.settings.setProperty("Schriftart"+i,dialog.currentTab.getFontCombo().getSelectedItem().toString());
			dialog.settings.setProperty("Schriftgroesse"+i,dialog.currentTab.getFontSizeCombo().getSelectedItem().toString());
			dialog.settings.setProperty("URL"+i,dialog.currentTab.getUrlField().getText());
			dialog.settings.setProperty("Port"+i,dialog.currentTab.getPortField().getText());
			dialog.settings.setProperty("Zeilen"+i,dialog.currentTab.getRowsField().getText());
			dialog.settings.setProperty("Spalten"+i,dialog.currentTab.getColumnsField().getText());
			// The value is stored as "true" or "false", which Boolean.parseBoolean reads back when
			// the dialog loads.
			dialog.settings.setProperty("Holdscreen"+i,new Boolean (dialog.currentTab.holdScreenCheckBox.isSelected()).toString());
			dialog.settings.setProperty("Linewrap"+i,new Boolean(dialog.currentTab.lineWrapCheckBox.isSelected()).toString());
			dialog.settings.setProperty("Resizeable"+i,new Boolean(dialog.currentTab.resizeableCheckBox.isSelected()).toString());
			dialog.settings.setProperty("scrollbuffer"+i,dialog.currentTab.getScrollBufferField().getText());
			dialog.settings.setProperty("UserdatenMerken"+i,new Boolean(dialog.currentTab.userDataCheckBox.isSelected()).toString());
			dialog.settings.setProperty("Keepalive"+i,dialog.currentTab.getKeepAliveField().getText());
			dialog.settings.setProperty("is7bit"+i,new Boolean(dialog.currentTab.getSevenBitCheckBox().isSelected()).toString());
			dialog.settings.setProperty("7bitZeichensatz"+i,dialog.sevenBitCharsets[dialog.currentTab.getSevenBitCharsetCombo().getSelectedIndex()].toString());
			// The baud choice is stored as its combo index, so "9600 Baud" is stored as "6".
			dialog.settings.setProperty("speed"+i,Integer.toString(dialog.currentTab.getBaudCombo().getSelectedIndex()));
			dialog.settings.setProperty("ttype"+i, dialog.currentTab.getTtypeField().getText());
			// The store sits inside the loop, so the file is rewritten once per tab. Each write
			// holds every key loaded at construction plus the tabs copied so far, and the last
			// write holds all twelve.
			try (FileOutputStream out = new FileOutputStream(dialog.settingsFile))
			{
				dialog.settings.store(out,"settings.properties");
			}
			catch (IOException eIOE)
			{
				// The dialog stays open with the values, and no restart is offered.
				JOptionPane.showMessageDialog(dialog, eIOE.getMessage(), null, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		dialog.setAlwaysOnTop( false );
		dialog.setVisible(false);
		//Die Einstellungen sind gespeichert; bei Bestätigung wird zusätzlich das Hauptfenster neu aufgebaut.
		int op = JOptionPane.showConfirmDialog(frame, Messages.entries[mode][61], "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
		if (op==JOptionPane.YES_OPTION)
		{
			dialog.setVisible(false);
			dialog.dispose();
			try
			{
				// Errors from rebuilding the main window are only printed, and the saved file
				// stays as written.
				dialog.refreshMainWindow();
			}
			catch (URISyntaxException eURI)
			{
				eURI.printStackTrace();
			}
			catch (IOException eIO)
			{
				eIO.printStackTrace();
			}
		}
		else if(op==JOptionPane.NO_OPTION)
		{
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
