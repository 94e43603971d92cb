// Stand-in for the Google Mobile Ads SDK's ad request builder (not served by any registry):
// a(device) adds a test device, a() builds the request.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class c_2 {
    private final Set<String> testDevices = new LinkedHashSet<String>();

    public final c_2 a(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }

    public final b_2 a() {
        return new b_2(testDevices);
    }
}
