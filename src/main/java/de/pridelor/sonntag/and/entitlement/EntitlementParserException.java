/*
 * Checked exception that only wraps an underlying cause.
 */
package de.pridelor.sonntag.and.entitlement;

public class EntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public EntitlementParserException(Throwable cause) {
		super(cause);
	}

}
