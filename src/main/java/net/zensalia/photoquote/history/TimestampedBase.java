/*
 * Records System.nanoTime at construction; the value orders instances but does not give wall-clock
 * time.
 */
package net.zensalia.photoquote.history;

public class TimestampedBase {
    public final long createdNanos;

    public TimestampedBase() {
        createdNanos = System.nanoTime();
    }
}
