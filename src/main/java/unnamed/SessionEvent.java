package unnamed;

/**
 * An event of a connection's session, handed to BaseConnection.onEvent.
 */
public final class SessionEvent
{
}
