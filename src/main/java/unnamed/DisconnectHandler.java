/*
 * Marks the owning SshSession disconnected and shows a red German status text in its window when
 * the disconnect callback fires.
 */
package unnamed;

import java.awt.Color;

final class DisconnectHandler implements DisconnectListener{

	  private SshSession owner;
	
	DisconnectHandler(SshSession owner){
		this.owner=owner;
	}
	@Override
	public final void onDisconnect() {
        owner.window.getStatusField().setText("Getrennt");
        owner.window.getStatusField().setForeground(Color.red);
        owner.connected = false;
		
	}

}
