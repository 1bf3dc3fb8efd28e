/*
 * Callback that receives each shape-plus-attribute entity together with its number.
 */
package gis.shared.shapefile;

public interface ArcConsumer {
  void consume(ArcDBEntity entity, int number);
}
