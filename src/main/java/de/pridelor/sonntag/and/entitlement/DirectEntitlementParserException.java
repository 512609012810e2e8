/*
 * Checked exception that wraps I/O, XML or number-format failures raised by
 * DirectEntitlementParser.
 */
package de.pridelor.sonntag.and.entitlement;

public class DirectEntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public DirectEntitlementParserException(Throwable cause) {
		super(cause);
	}

}
