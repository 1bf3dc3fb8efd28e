/*
 * A mutable x and y pair compared by value. Double.compare treats NaN as equal to NaN and 0.0 as
 * different from -0.0, and hashCode follows the same rule.
 */
package gis.shared.shapefile;

import java.io.Serializable;

/** A point of x and y, equal by value. */
public class APoint implements Serializable {

  public double x;
  public double y;

  public APoint(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof APoint)) {
      return false;
    }
    final APoint other = (APoint) obj;
    return Double.compare(other.x, x) == 0 && Double.compare(other.y, y) == 0;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }
}
