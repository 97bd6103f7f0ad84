/*
 * Declares two callbacks, one for when a connection is made and one for when it is dropped.
 */
package view;

public interface ConnectionListener
{
	void onConnect();
	void onDisconnect();
}
