/*
 * Handles a mouse click by opening a fixed web address in the default desktop browser and then
 * closing the Ueber dialog passed in.
 */
package view;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

final class AboutLinkListener extends MouseAdapter
{
	private Ueber about;
	
	AboutLinkListener(final Ueber about)
	{
		this.about = about;
	}
	
	@Override
	public final void mouseClicked(final MouseEvent event)
	{
		try
		{
			Desktop.getDesktop().browse(new URI("http://www.vendor.example"));
			// The dialog is disposed only after browse returns; if it throws, the stack trace is
			// printed and the dialog stays open.
			about.dispose();
		}
		catch(final Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
