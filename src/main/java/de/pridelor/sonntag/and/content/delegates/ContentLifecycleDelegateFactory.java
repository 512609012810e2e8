package de.pridelor.sonntag.and.content.delegates;

/**
 * Named only by ApplicationModule's injects list.
 */
public class ContentLifecycleDelegateFactory {
}
