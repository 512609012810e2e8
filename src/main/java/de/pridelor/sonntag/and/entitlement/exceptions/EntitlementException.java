package de.pridelor.sonntag.and.entitlement.exceptions;

/**
 * The entitlement list could not be had: the server failed, answered an error or sent XML that
 * could not be read.
 */
public class EntitlementException extends Exception {
	/**
	 * Fixed, because exceptions are Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public EntitlementException(String message) {
		super(message);
	}

	/**
	 * The cause's message becomes this exception's message.
	 */
	public EntitlementException(Throwable cause) {
		super(cause);
	}
}
