/*
 * Plain mutable holder pairing a credit name with its URL; both fields start null.
 */
package net.zensalia.photoquote.e;

public final class PhotoCredit {

    public String name;
    public String url;

}
