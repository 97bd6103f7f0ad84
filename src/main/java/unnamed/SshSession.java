/*
 * Drives one SSH terminal link and reports each step in the main window's status field. connect
 * runs connector.connect, then authenticate, then openSession, requestPty and startShell. A failed
 * login closes the connector, clears the stored credentials and leaves connected false. Both
 * stream getters need the Connection that connect creates.
 */
package unnamed;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import control.BaseConnection;
import view.HauptFenster;
import view.LoginDialog;

/**
 * BaseConnection backed by NetworkConnector. connect asks for credentials if any are missing, then
 * authenticates. It then opens a session with a pty of rows by columns and starts a shell. The
 * connected flag tracks the outcome.
 */
public final class SshSession implements BaseConnection {
    @Override
    public final void disconnect() {
        // The session closes before the connection it runs on; connected is cleared last.
        this.connection.close();
        this.connector.close();
        this.connected = false;
    }
    @Override
    public final OutputStream getOutputStream() {
        // Connection queues these writes, and its worker sends them; nothing is written on this
        // thread.
        return this.connection.getOutputStream();
    }
    @Override
    public final InputStream getInputStream() {
        // Every call wraps the current connection stream in a new InputStreamWrapper.
        return new InputStreamWrapper(this.connection);
    }
    @Override
    public final void onEvent(final SessionEvent event) {
    }
    @Override
    public final void connect(String host, int port) throws IOException {
        // If either credential is missing, the modal login dialog is shown. With keepLogin, a
        // stored password lets later reconnects skip the dialog.
        if (this.user == null||password==null){
        	 // Modal: setVisible returns only after the dialog closes, and both values are read
        	 // from it afterwards.
        	 loginDialog = new LoginDialog(window.getFrame(),true,window);
        	 loginDialog.setVisible(true);
        	 password=loginDialog.getPassword();
        	 this.user=loginDialog.getUsername();

        }
        // Set before trying; every failure path below sets it back to false.
        connected=true;
        try {
			// null accepts any host key; 3000 ms for the connect and 3000 ms for each key-exchange
			// step.
			this.connector.connect(null,3000,3000);
			this.window.getStatusField().setText("Verbunden");
			this.window.getStatusField().setForeground(Color.black);
		} catch (Exception e) {
			// Index 64 is the unreachable-server message.
			this.window.getStatusField().setText(Messages.entries[window.getLanguage()][64]);
			this.window.getStatusField().setForeground(Color.red);
			connected=false;
			// nothing to log in to: the caller reports the unreachable server
			throw e;
		}
        try{
			this.connector.authenticate(this.user,password);
			// Without keepLogin, the user name is dropped after each attempt, so the next connect
			// prompts again.
			if (keepLogin==false){
				this.user=null;
			}
		}catch(IllegalArgumentException e){
        	// Missing credentials are not rethrown: connected is now false, so connect returns
        	// before any pty is requested.
        	this.window.getStatusField().setText(Messages.entries[window.getLanguage()][65]);
			this.window.getStatusField().setForeground(Color.red);
			this.connector.close();
			this.user=null;
			password=null;
			connected=false;
        	
        }catch (IOException e) {
        	// The connection dropped during login; it is reported like an unreachable server and
        	// rethrown to the caller.
        	this.window.getStatusField().setText(Messages.entries[window.getLanguage()][64]);
			this.window.getStatusField().setForeground(Color.red);
			this.connector.close();
			this.user=null;
			password=null;
			connected=false;
			throw e;
        }
        // Wrong credentials end up here, because authenticate swallows the refusal.
        if (!this.connector.isAuthenticated()){
        	this.connector.close();
        	this.window.getStatusField().setText(Messages.entries[window.getLanguage()][65]);
        	this.window.getStatusField().setForeground(Color.red);
        	// user is still set here only when keepLogin is true and authenticate returned
        	// without throwing. Every other path has already set it to null, so the popup appears
        	// only in that case.
        	if(this.user!=null)
        		JOptionPane.showMessageDialog(window.getFrame(), Messages.entries[window.getLanguage()][65],null, JOptionPane.ERROR_MESSAGE);
			this.user=null;
			password=null;
			connected=false;
        }
        // The handler sets connected back to false when the connector reports a disconnect.
        this.connector.addDisconnectListener(new DisconnectHandler(this));
        // A session object is made in every case; the pty and shell below follow only when
        // connected is still true.
        this.connection = this.connector.openSession();
        if (!connected) return;
        // Pixel width and height are 0, so the pty is sized by columns and rows.
        this.connection.requestPty(this.terminalType, this.columns, this.rows, 0, 0, null);
        this.connection.startShell();
    }
    @Override
    public final boolean isConnected() { 
        // Reports the flag alone and never checks the network.
        return this.connected;
    }
    @Override
    public final void sendKeepAlive() {
        // Failures are only printed.
        try {
            this.connector.sendKeepAlive();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }
    public SshSession(String terminalType, int rows, int columns,
            String host, int port, HauptFenster window,boolean keepLogin) {
    	this.window=window;
    	this.rows=rows;
    	this.columns=columns;
    	this.terminalType=terminalType;
    	this.keepLogin=keepLogin;
        // One connector per SshSession; each connect on it builds a new sshj client.
        connector = new NetworkConnector(host, port);
    }
	/**
	 * Kept after a successful login so reconnects can reuse it; every failed login clears it.
	 */
	private String password=null;
	private String user=null;
	private Connection connection;
	private NetworkConnector connector;
	boolean connected;
	HauptFenster window;
	private int rows;
	private int columns;
	private String terminalType;
	private LoginDialog loginDialog;
	private boolean keepLogin;
    

}
