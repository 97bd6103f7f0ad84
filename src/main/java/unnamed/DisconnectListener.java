/*
 * NetworkConnector adapts sshj's own disconnect listener to this one and passes on no reason.
 */
package unnamed;

/**
 * Told when the SSH connection of a NetworkConnector ends.
 */
interface DisconnectListener {

  void onDisconnect();
}
