/*
 * Whenever the connection combo fires, sets the tab's port and its remember-user-data box. Telnet
 * and Raw give port 23 and an unticked, disabled box; SSH gives port 22 and re-enables the box
 * without ticking it.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hilfsklasse welche bei einer Änderung des Protokolls die benötigte Portnummer anpasst
 */

final class ProtocolChangeListener implements ActionListener
{
	private TerminalTabPanel tabPanel;
	
	ProtocolChangeListener(TerminalTabPanel tabPanel)
	{
		this.tabPanel=tabPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) 
	{
		String selectedItem = tabPanel.connectionTypeCombo.getSelectedItem().toString();
		
		// The panel adds the connection items before it creates portField, and adding the first
		// item already fires this listener.
		if (tabPanel.portField != null)
		{
			if (selectedItem.equals("Telnet"))
			{
				tabPanel.portField.setText("23");
				tabPanel.userDataCheckBox.setEnabled(false);
				tabPanel.userDataCheckBox.setSelected(false);
				tabPanel.repaint();
			}
			else if (selectedItem.equals("SSH"))
			{
				tabPanel.portField.setText("22");
				tabPanel.userDataCheckBox.setEnabled(true);
				tabPanel.repaint();
			}
			else if (selectedItem.equals("Raw"))
			{
				tabPanel.portField.setText("23");
				tabPanel.repaint();
				tabPanel.userDataCheckBox.setEnabled(false);
				tabPanel.userDataCheckBox.setSelected(false);
			}
		}
	}
}
