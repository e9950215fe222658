// Stand-in for Play services internals (not served under this name): the result of an API call.
package com.google.android.gms.common.api;

public interface g {
}
