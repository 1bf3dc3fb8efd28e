/*
 * Closed set of shapefile record types as singleton constants, each holding a display name, the
 * numeric code found in records and a base geometry kind. Every constant adds itself to a static
 * list while it is being built. getByValue searches that list to turn a code read from a file into
 * its constant, and readResolve uses the same lookup to restore the registered instance after
 * deserialization. accept dispatches to the matching IShapeTypeVisitor method, and the four plain
 * kinds name their M and Z variants.
 */
package de.gallanix.gis.gisterm.shapefile;

import de.gallanix.gis.core.geometry.BaseGeometryType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Supported shape types.
 */
public abstract class ShapeType implements Serializable {

  /**
   * Must stay declared above the constants, because the constructor adds to it while they are
   * initialized; declared later, it would still be null at that point and class initialization
   * would fail.
   */
  private static final List ALL = new ArrayList();

  /**
   * Has no base geometry type, like MULTI_PATCH, so getBaseType returns null for both and callers
   * must check before using it.
   */
  public static final ShapeType NULL_SHAPE = new ShapeType("Null Shape", 0, null) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitNullShape(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  /**
   * The forward references to POINT_M and POINT_Z work because those fields are read when the
   * methods are called, not while this constant is built.
   */
  public static final ShapeType POINT = new ShapeType("Point", 1, BaseGeometryType.POINT) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPoint(this);
    }

    public ShapeType getMeasuredType() {
      return POINT_M;
    }

    public ShapeType getZValueType() {
      return POINT_Z;
    }
  };

  public static final ShapeType POLY_LINE = new ShapeType("PolyLine", 3, BaseGeometryType.LINE) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPolyLine(this);
    }

    public ShapeType getMeasuredType() {
      return POLY_LINE_M;
    }

    public ShapeType getZValueType() {
      return POLY_LINE_Z;
    }
  };

  public static final ShapeType POLYGON = new ShapeType("Polygon", 5, BaseGeometryType.POLYGON) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPolygon(this);
    }

    public ShapeType getMeasuredType() {
      return POLYGON_M;
    }

    public ShapeType getZValueType() {
      return POLYGON_Z;
    }
  };

  /**
   * Shares BaseGeometryType.POINT with POINT, so the base type alone can't tell single points from
   * multiple points; the value or a visitor can.
   */
  public static final ShapeType MULTI_POINT = new ShapeType("MultiPoint", 8, BaseGeometryType.POINT) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitMultiPoint(this);
    }

    public ShapeType getMeasuredType() {
      return MULTI_POINT_M;
    }

    public ShapeType getZValueType() {
      return MULTI_POINT_Z;
    }
  };

  /**
   * The Z variants (codes 11, 13, 15, 18), the M variants (21, 23, 25, 28) and MULTI_PATCH have no
   * further variant and throw IllegalArgumentException from both lookups, so
   * POINT.getMeasuredType().getZValueType() fails.
   */
  public static final ShapeType POINT_Z = new ShapeType("PointZ", 11, BaseGeometryType.POINT) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPointZ(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType POLY_LINE_Z = new ShapeType("PolyLineZ", 13, BaseGeometryType.LINE) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPolyLineZ(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType POLYGON_Z = new ShapeType("PolygonZ", 15, BaseGeometryType.POLYGON) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPolygonZ(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType MULTI_POINT_Z = new ShapeType("MultiPointZ", 18, BaseGeometryType.POINT) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitMultiPointZ(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType POINT_M = new ShapeType("PointM", 21, BaseGeometryType.POINT) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPointM(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType POLY_LINE_M = new ShapeType("PolyLineM", 23, BaseGeometryType.LINE) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPolyLineM(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType POLYGON_M = new ShapeType("PolygonM", 25, BaseGeometryType.POLYGON) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitPolygonM(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType MULTI_POINT_M = new ShapeType("MultiPointM", 28, BaseGeometryType.POINT) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitMultiPointM(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  public static final ShapeType MULTI_PATCH = new ShapeType("MultiPatch", 31, null) {
    public void accept(IShapeTypeVisitor visitor) {
      visitor.visitMultiPatch(this);
    }

    public ShapeType getMeasuredType() {
      throw new IllegalArgumentException();
    }

    public ShapeType getZValueType() {
      throw new IllegalArgumentException();
    }
  };

  private final String name;
  /**
   * The code read from records; getByValue and readResolve key on it, so each constant needs a
   * distinct value.
   */
  private final int value;
  private final BaseGeometryType geometryType;

  /**
   * Private, so the anonymous subclasses here are the only instances; each one appends itself to
   * ALL before its fields are set.
   */
  private ShapeType(final String name, final int value, final BaseGeometryType geometryType) {
    ALL.add(this);
    this.name = name;
    this.value = value;
    this.geometryType = geometryType;
  }

  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    return name;
  }

  /**
   * Linear scan returning the first constant with an equal code: 23 yields POLY_LINE_M, while 2,
   * which no constant uses, throws IllegalArgumentException instead of returning null.
   */
  public static ShapeType getByValue(final int value) {
    for (final Iterator allShapeTypes = ALL.iterator(); allShapeTypes.hasNext();) {
      final ShapeType shapeType = (ShapeType)allShapeTypes.next();
      if (shapeType.getValue() == value) {
        return shapeType;
      }
    }
    throw new IllegalArgumentException("Unkown shapetype for value '" + value + "'"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Java serialization calls this and uses its result in place of the object just read, so a
   * deserialized type becomes the registered constant with the same code and == comparisons keep
   * working.
   */
  public Object readResolve() {
    return getByValue(value);
  }

  /**
   * Returns a new array on each call, in declaration order, so callers can change it without
   * touching the registry.
   */
  public static ShapeType[] getAll() {
    return (ShapeType[])ALL.toArray(new ShapeType[ALL.size()]);
  }

  public abstract void accept(IShapeTypeVisitor visitor);

  public BaseGeometryType getBaseType() {
    return geometryType;
  }

  public abstract ShapeType getMeasuredType();

  public abstract ShapeType getZValueType();
}
