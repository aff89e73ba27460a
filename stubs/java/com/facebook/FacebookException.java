// Stand-in for the Facebook SDK's FacebookException (stubs/): only the members this project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
}
