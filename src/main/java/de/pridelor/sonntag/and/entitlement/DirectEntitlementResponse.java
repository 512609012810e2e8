/*
 * Mutable sign-in result, where -1 and null mean the value was never set.
 */
package de.pridelor.sonntag.and.entitlement;

public class DirectEntitlementResponse {

	public int httpResponseCode = -1;
	public String token = null;
	public String errorCode = null;

	public DirectEntitlementResponse() {
	}
}
