// Stand-in for PhotoView's matrix-changed listener (uk.co.senab.photoview, not served by any
// registry), under the name its callers use: e() is called each time the displayed image moves or
// is scaled.
package uk.co.senab.photoview;

public interface i {
    void e();
}
