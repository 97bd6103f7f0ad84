package unnamed;

/**
 * Writes a class's error messages through java.util.logging.
 */
final class Logger {

  private final java.util.logging.Logger log;

  private Logger(java.util.logging.Logger log) {
    this.log = log;
  }

  static Logger forClass(Class<?> owner) {
    return new Logger(java.util.logging.Logger.getLogger(owner.getName()));
  }

  void error(String message) {
    log.severe(message);
  }
}
