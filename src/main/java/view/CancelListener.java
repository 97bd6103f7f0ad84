/*
 * Closes the settings dialog on Cancel by hiding and disposing it, without writing anything from
 * its tabs to the settings file.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener
{
	private TerminalSettingsDialog dialog;
	
	CancelListener (TerminalSettingsDialog dialog)
	{
		this.dialog= dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		dialog.setVisible(false);
		dialog.dispose();		
	}
}
