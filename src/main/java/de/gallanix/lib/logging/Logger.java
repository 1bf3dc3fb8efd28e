/*
 * Wraps a java.util.logging logger and maps info, warn and error to the INFO, WARNING and SEVERE
 * levels. The package-private constructor means instances come from Logging.getLogger.
 */
package de.gallanix.lib.logging;

import java.util.logging.Level;

/** Hands its messages on to a java.util.logging logger. */
public class Logger {

  private final java.util.logging.Logger logger;

  Logger(final java.util.logging.Logger logger) {
    this.logger = logger;
  }

  public void info(final String message) {
    logger.log(Level.INFO, message);
  }

  public void warn(final String message) {
    logger.log(Level.WARNING, message);
  }

  public void error(final String message) {
    logger.log(Level.SEVERE, message);
  }
}
