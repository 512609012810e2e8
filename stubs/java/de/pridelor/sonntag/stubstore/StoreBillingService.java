package de.pridelor.sonntag.stubstore;

/**
 * Stand-in for the app store's billing service, which is outside code this build cannot have.
 * No purchase can be made through it, so every product stays unpaid.
 */
public class StoreBillingService {
}
