/*
 * Checks the ShapeType constants through their static lookup, their measured and Z variants,
 * visitor dispatch and Java serialization. Each test walks getAll(), so a constant added there is
 * covered by every check, and the count asserted first must then be raised.
 */
package de.gallanix.gis.gisterm.shapefile;

import static de.gallanix.gis.gisterm.shapefile.ShapeType.*;
import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;

public class ShapeTypeTest {

  @Test
  public void getByValueFindsEveryTypeAndRejectsUnknownCodes() {
    // Fourteen constants, and getByValue must map each value back to the identical instance.
    assertEquals(14, getAll().length);
    for (final ShapeType type : getAll()) {
      assertSame(type, getByValue(type.getValue()));
    }
    assertThrows(IllegalArgumentException.class, () -> getByValue(2));
  }

  @Test
  public void onlyPlainTypesHaveMeasuredAndZTypes() {
    // The three lists are index-aligned: the plain type at position i has its measured and Z
    // variants at position i of the other two lists.
    final List plain = Arrays.asList(POINT, POLY_LINE, POLYGON, MULTI_POINT);
    final List measured = Arrays.asList(POINT_M, POLY_LINE_M, POLYGON_M, MULTI_POINT_M);
    final List z = Arrays.asList(POINT_Z, POLY_LINE_Z, POLYGON_Z, MULTI_POINT_Z);
    for (final ShapeType type : getAll()) {
      final int i = plain.indexOf(type);
      if (i >= 0) {
        assertSame(measured.get(i), type.getMeasuredType());
        assertSame(z.get(i), type.getZValueType());
      } else {
        assertThrows(IllegalArgumentException.class, type::getMeasuredType);
        assertThrows(IllegalArgumentException.class, type::getZValueType);
      }
    }
  }

  @Test
  public void acceptCallsTheVisitMethodOfItsType() {
    final List calls = new ArrayList();
    // The dynamic proxy records each called method name joined with its first argument, so each
    // accept must make exactly one call, to the visit method named after the type's string with
    // spaces removed.
    final IShapeTypeVisitor visitor = (IShapeTypeVisitor) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { IShapeTypeVisitor.class }, (proxy, method, args) -> calls.add(method.getName() + args[0]));
    for (final ShapeType type : getAll()) {
      calls.clear();
      type.accept(visitor);
      assertEquals(Arrays.asList("visit" + type.toString().replace(" ", "") + type), calls);
    }
  }

  @Test
  public void deserializedTypesAreTheConstants() throws Exception {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(getAll());
    }
    // Because equality is identity here, the array comparison passes only if reading back yields
    // the existing constants rather than new objects.
    final Object[] read = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    // ShapeType has identity equality.
    assertArrayEquals(getAll(), read);
  }
}
