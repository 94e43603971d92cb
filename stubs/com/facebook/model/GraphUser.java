// Stand-in for the Facebook SDK's GraphUser (not served by any registry): the signed-in user as
// the "me" request answers it.
package com.facebook.model;

public interface GraphUser {
    String getName();
}
