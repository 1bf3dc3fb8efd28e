package de.gallanix.lib.logging;

public class Logging {

  private Logging() {
    // Prevent instantiation.
  }

  /** A logger named after the class, handing on to java.util.logging. */
  public static Logger getLogger(final Class clazz) {
    return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
  }
}
