/*
 * Converts between Date and the eight-character yyyyMMdd text of a dBASE date field. Each call
 * creates its own SimpleDateFormat, so no formatter is shared between calls.
 */
package de.gallanix.cadenza.integration.dbase.header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DbaseFieldUtilities {

  /** The layout of a dBASE date field. */
  public static final String DATE_PATTERN = "yyyyMMdd"; //$NON-NLS-1$

  private DbaseFieldUtilities() {
    // Prevent instantiation.
  }

  public static Date parseDate(final String text) throws ParseException {
    return new SimpleDateFormat(DATE_PATTERN).parse(text);
  }

  public static String formatDate(final Date date) {
    return new SimpleDateFormat(DATE_PATTERN).format(date);
  }
}
