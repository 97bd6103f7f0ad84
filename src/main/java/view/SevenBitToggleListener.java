/*
 * On each action of a tab's 7 bit checkbox, enables the seven-bit charset combo when the box is
 * now ticked and disables it when it is not.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SevenBitToggleListener implements ActionListener
{
	private TerminalTabPanel tabPanel;
	
	SevenBitToggleListener(TerminalTabPanel tabPanel)
	{
		this.tabPanel = tabPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) 
	{
		if(tabPanel.sevenBitCheckBox.isSelected())
		{
			tabPanel.sevenBitCharsetCombo.setEnabled(true);
		}
		
		else
		{
			tabPanel.sevenBitCharsetCombo.setEnabled(false);
		}
	}
}
