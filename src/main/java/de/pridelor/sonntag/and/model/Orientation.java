/*
 * Two orientation constants, declared in the order PORTRAIT then LANDSCAPE.
 */
package de.pridelor.sonntag.and.model;

public enum Orientation {
	PORTRAIT, LANDSCAPE
}
