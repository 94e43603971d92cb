// Stand-in for the Google Mobile Ads SDK's ad request (not served by any registry): it only
// carries the test devices it was built with.
package com.google.android.gms.ads;

import java.util.Set;

public final class b_2 {
    /** Test device id that stands for an emulator. */
    public static final String a = "emulator";

    final Set<String> testDevices;

    b_2(Set<String> testDevices) {
        this.testDevices = testDevices;
    }
}
