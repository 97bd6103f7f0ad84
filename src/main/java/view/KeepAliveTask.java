package view;

import java.util.TimerTask;

/**
 * Each run sends a keep-alive on the owner's connection, once per timer firing.
 */
final class KeepAliveTask extends TimerTask
{
	private AnsiTerminal owner;
	
	KeepAliveTask(final AnsiTerminal owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.connection.sendKeepAlive();
	}
}
