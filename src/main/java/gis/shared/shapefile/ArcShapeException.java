package gis.shared.shapefile;

/** Thrown when shapefile or dBASE input or output is invalid or cannot be read. */
public class ArcShapeException extends Exception {

  public ArcShapeException(final String message) {
    super(message);
  }

  public ArcShapeException(final Throwable cause) {
    super(cause);
  }
}
