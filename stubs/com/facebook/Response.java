// Stand-in for the Facebook SDK's Response (not served by any registry): the answer a Request
// hands to its callbacks; the callers only pass it along.
package com.facebook;

public class Response {
    Response() {
    }
}
