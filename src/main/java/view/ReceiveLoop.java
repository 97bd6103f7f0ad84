package view;

import java.io.IOException;

/**
 * Runs channel.readLoop() on its own thread; an IOException ends it.
 */
final class ReceiveLoop implements Runnable
{
	private Connection connection;
	
	ReceiveLoop(final Connection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public final void run()
	{
		try
		{
			this.connection.channel.readLoop();
		}
		catch(final IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
