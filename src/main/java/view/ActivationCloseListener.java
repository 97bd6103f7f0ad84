/*
 * Action listener that disposes the Aktivierung window it was given whenever its action fires.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActivationCloseListener implements ActionListener
{
	private Aktivierung activation;
	
	ActivationCloseListener(final Aktivierung activation)
	{
		this.activation = activation;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event)
	{
		this.activation.dispose();
	}
}
