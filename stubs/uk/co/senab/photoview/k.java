// Stand-in for PhotoView's view-tap listener (uk.co.senab.photoview, not served by any registry),
// under the name its callers use: a(x, y) gets a tap in the view's own coordinates.
package uk.co.senab.photoview;

public interface k {
    void a(float x, float y);
}
