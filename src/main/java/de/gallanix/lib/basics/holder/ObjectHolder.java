package de.gallanix.lib.basics.holder;

/**
 * Holds one value of the given type, so that an anonymous class can pass a result out.
 */
public class ObjectHolder {

  private final Class type;
  private Object value;

  public ObjectHolder(final Class type) {
    this.type = type;
  }

  public void setValue(final Object value) {
    if (value != null && !type.isInstance(value)) {
      throw new IllegalArgumentException("Value is no " + type.getName()); //$NON-NLS-1$
    }
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}
