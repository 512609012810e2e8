package de.pridelor.sonntag.and.auth;

/**
 * Named only by ApplicationModule's injects list.
 */
public class AuthenticationHandler {
}
