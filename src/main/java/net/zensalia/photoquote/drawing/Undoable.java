/*
 * Undo and redo contract; each returns false when nothing changed.
 */
package net.zensalia.photoquote.drawing;

public interface Undoable {
  
  boolean undo();
  boolean redo();
}
