package de.pridelor.sonntag.and.folioview.controller;

/**
 * Where content lies relative to the one on screen.
 */
public enum WindowLocation {
	/**
	 * The folio activity passes CURRENT for every overlay it shows.
	 */
	PREVIOUS, CURRENT, NEXT
}
