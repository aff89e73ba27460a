// Stand-in for Play services' GooglePlayServicesNotAvailableException (stubs/): only the members this project calls.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
