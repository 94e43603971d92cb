// Stand-in for a view animation library's animation composer (not served by any registry): the
// technique, its duration in ms (c) and the view it plays on (f).
package com.c.a.a;

import android.view.View;

public final class d_2 {
    final b_2 technique;
    public long c = 1000L;
    public View f;

    public d_2(b_2 technique, byte unused) {
        this.technique = technique;
    }
}
