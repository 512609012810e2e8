package de.pridelor.sonntag.and.content;

/**
 * Named only by ApplicationModule's injects list.
 */
public class MemoryManager {
}
