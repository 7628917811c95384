// Stand-in for the Renren connect SDK's RenrenException (not served in a registry): only the members this SDK calls.
package com.renren.api.connect.android.exception;

public class RenrenException extends Exception {
}
