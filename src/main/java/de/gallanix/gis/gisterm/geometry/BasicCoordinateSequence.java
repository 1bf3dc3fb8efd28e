/*
 * Implements the JTS CoordinateSequence over parallel double arrays held by reference, so changes
 * made through setOrdinate or to the arrays returned by getXs, getYs and getZs show up in both
 * places. Each read builds a new Coordinate from the arrays at index i, and the length of xs gives
 * the size. Without a z array the sequence is two-dimensional and reads every z as NaN. clone
 * copies the arrays, and getInvertedDirection builds new reversed arrays.
 */
package de.gallanix.gis.gisterm.geometry;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;

import java.io.Serializable;

/**
 * A coordinate sequence over separate x, y and optional z arrays; without z arrays every z is NaN.
 */
public class BasicCoordinateSequence implements CoordinateSequence, Serializable {

  private final double[] xs;
  private final double[] ys;
  /**
   * Not final, because setZs can add or drop the z values after construction; ys and zs must be at
   * least as long as xs.
   */
  private double[] zs;

  public BasicCoordinateSequence(final double[] xs, final double[] ys) {
    this(xs, ys, null);
  }

  public BasicCoordinateSequence(final double[] xs, final double[] ys, final double[] zs) {
    this.xs = xs;
    this.ys = ys;
    this.zs = zs;
  }

  public double[] getXs() {
    return xs;
  }

  public double[] getYs() {
    return ys;
  }

  /** Null when the sequence has no z values. */
  public double[] getZs() {
    return zs;
  }

  public void setZs(final double[] zs) {
    this.zs = zs;
  }

  /** A new sequence with x, y and z in reverse order. */
  public BasicCoordinateSequence getInvertedDirection() {
    // A missing z array stays missing, so the reversed sequence keeps the dimension of this one.
    return new BasicCoordinateSequence(reverse(xs), reverse(ys), zs == null ? null : reverse(zs));
  }

  private static double[] reverse(final double[] values) {
    final double[] reversed = new double[values.length];
    for (int i = 0; i < values.length; i++) {
      reversed[i] = values[values.length - 1 - i];
    }
    return reversed;
  }

  public int getDimension() {
    return zs == null ? 2 : 3;
  }

  public Coordinate getCoordinate(final int i) {
    return new Coordinate(xs[i], ys[i], getOrdinate(i, Z));
  }

  /**
   * getCoordinate already returns a new Coordinate on each call, so the copy just delegates to it.
   */
  public Coordinate getCoordinateCopy(final int i) {
    return getCoordinate(i);
  }

  public void getCoordinate(final int i, final Coordinate coordinate) {
    coordinate.setCoordinate(getCoordinate(i));
  }

  public double getX(final int i) {
    return xs[i];
  }

  public double getY(final int i) {
    return ys[i];
  }

  public double getOrdinate(final int i, final int ordinateIndex) {
    switch (ordinateIndex) {
      case X:
        return xs[i];
      case Y:
        return ys[i];
      case Z:
        return zs == null ? Double.NaN : zs[i];
      default:
        return Double.NaN;
    }
  }

  public int size() {
    return xs.length;
  }

  public void setOrdinate(final int i, final int ordinateIndex, final double value) {
    switch (ordinateIndex) {
      case X:
        xs[i] = value;
        break;
      case Y:
        ys[i] = value;
        break;
      case Z:
        // Throws NullPointerException when the sequence has no z array.
        zs[i] = value;
        break;
      default:
        throw new IllegalArgumentException("Invalid ordinate index " + ordinateIndex); //$NON-NLS-1$
    }
  }

  public Coordinate[] toCoordinateArray() {
    final Coordinate[] coordinates = new Coordinate[size()];
    for (int i = 0; i < coordinates.length; i++) {
      coordinates[i] = getCoordinate(i);
    }
    return coordinates;
  }

  /**
   * Only x and y widen the envelope and z is ignored; the envelope passed in is changed and
   * returned.
   */
  public Envelope expandEnvelope(final Envelope envelope) {
    for (int i = 0; i < size(); i++) {
      envelope.expandToInclude(xs[i], ys[i]);
    }
    return envelope;
  }

  @Override
  public Object clone() {
    return new BasicCoordinateSequence(xs.clone(), ys.clone(), zs == null ? null : zs.clone());
  }
}
