// Stand-in for Play services' GooglePlayServicesRepairableException (stubs/): only the members this project calls.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
