package net.zensalia.photoquote.drawing;

/**
 * setInt, setFloat and setString call this after storing; setBoolean does not.
 */
public interface PropertyListener {
  
  /**
   * Called when the given property of a given {@link Layer} is changed.
   * If the property is an int, then its value is contained by an Integer object;
   * if it is a float, a Float object.
   */
  void onPropertyChanged(String key, Object value);
}
