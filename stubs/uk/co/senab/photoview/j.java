// Stand-in for PhotoView's photo-tap listener (uk.co.senab.photoview, not served by any registry),
// under the name its callers use: b(x, y) gets a tap on the image as fractions of its displayed
// width and height (0..1 from its top-left corner).
package uk.co.senab.photoview;

public interface j {
    void b(float x, float y);
}
