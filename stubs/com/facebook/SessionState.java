// Stand-in for the Facebook SDK's SessionState (not served by any registry): the states the
// local sign-in of Session reports.
package com.facebook;

public enum SessionState {
    OPENED,
    OPENED_TOKEN_UPDATED
}
