/*
 * Callback set for double dispatch over ShapeType: each ShapeType constant's accept calls the one
 * method here that matches its own kind and passes itself, so implementers can branch on shape
 * kind without comparing codes.
 */
package de.gallanix.gis.gisterm.shapefile;

public interface IShapeTypeVisitor {

  public void visitNullShape(ShapeType shapeType);

  public void visitPoint(ShapeType shapeType);

  public void visitPointM(ShapeType shapeType);

  public void visitPointZ(ShapeType shapeType);

  public void visitPolyLine(ShapeType shapeType);

  public void visitPolyLineM(ShapeType shapeType);

  public void visitPolyLineZ(ShapeType shapeType);

  public void visitPolygon(ShapeType shapeType);

  public void visitPolygonM(ShapeType shapeType);

  public void visitPolygonZ(ShapeType shapeType);

  public void visitMultiPoint(ShapeType shapeType);

  public void visitMultiPointM(ShapeType shapeType);

  public void visitMultiPointZ(ShapeType shapeType);

  public void visitMultiPatch(ShapeType shapeType);

}
