package gis.shared.shapefile;

public interface DBConsumer {
  /**
   * Called with each attribute record read.
   */
  void consume(DBEntity entity);
}
