/*
 * Copies the text from the Aktivierung window's textField into its activationKey field when the OK
 * action fires, then disposes that window.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActivationOkListener implements ActionListener
{
	private Aktivierung activation;
	
	ActivationOkListener(Aktivierung activation)
	{
		this.activation=activation;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		activation.activationKey = activation.textField.getText();
		activation.dispose();
	}

}
