package de.pridelor.sonntag.and.signal.collection;

/**
 * Named only by ApplicationModule's injects list.
 */
public class SignalingArrayList {
}
