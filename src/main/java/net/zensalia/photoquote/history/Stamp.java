/*
 * Carries only the creation timestamp inherited from TimestampedBase and has no data of its own.
 */
package net.zensalia.photoquote.history;

public final class Stamp extends TimestampedBase {
}
