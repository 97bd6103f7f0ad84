package view;

import java.util.TimerTask;

/**
 * Each run calls keepAlive on the owner's session, once per timer firing.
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
		owner.session.keepAlive();
	}
}
