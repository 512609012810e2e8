package de.pridelor.sonntag.and.pdf;

/**
 * Named only by ApplicationModule's injects list.
 */
public class MuPdfLibrary {
}
