package de.pridelor.sonntag.and.model.vo;

/**
 * New values for a folio, given to Folio.updateWith. A null field leaves the folio's value as it
 * is.
 */
public class FolioDescriptor {
	public String id = null;
	/**
	 * Compared with equals in updateWith, so an equal value leaves the folio unchanged.
	 */
	public String entitlementType = null;
	public String subscriberId = null;
	public String subscriberType = null;
}
