// Stand-in for the Google Mobile Ads SDK's ad request and its builder (not served by any
// registry): it only carries the test devices it was built with.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    /** Test device id that stands for an emulator. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<String>();

        public final Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public final AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
