package unnamed;

/**
 * Class representing the registration of a component handler at a connection.
 */

final class Registration {

  /**
   * Target handler to which the messages for the specified ID range have to be forwarded.
   */
  Channel target;

  /**
   * Lowest Id in supported Id range
   */
  int start;

  /**
   * Highest Id in supported Id range
   */
  int end;
}
