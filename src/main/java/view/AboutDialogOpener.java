/*
 * Shows the Ueber dialog, passing whether the main window reports a valid licence, and prints any
 * exception instead of throwing it.
 */
package view;

final class AboutDialogOpener implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			final Ueber dialog = new Ueber(HauptFenster.isLicenceValid());
			dialog.setVisible(true);
		}
		catch(final Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
