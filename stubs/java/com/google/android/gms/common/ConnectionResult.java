/* Stand-in for Play services' ConnectionResult: why a GoogleApiClient connection failed (never fails here). */
package com.google.android.gms.common;

public final class ConnectionResult {
}
