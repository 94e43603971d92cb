// Stand-in for the Facebook SDK's SessionDefaultAudience (not served by any registry): who sees
// what is posted; the local sign-in only records it.
package com.facebook;

public enum SessionDefaultAudience {
    EVERYONE
}
