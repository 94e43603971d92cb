/*
 * Gives text on demand; DateTextSource, for one, returns the current time on every call.
 */
package net.zensalia.photoquote.drawing;

public interface TextSource {
    String getText();
}
