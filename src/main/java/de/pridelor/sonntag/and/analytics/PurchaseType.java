package de.pridelor.sonntag.and.analytics;

/**
 * How a folio is bought: on its own or through a subscription.
 */
public enum PurchaseType {
	SINGLE,
	SUBSCRIPTION;

	/**
	 * Matches the name ignoring case, e.g. "single" gives SINGLE; any other value gives null.
	 */
	public static PurchaseType fromString(String value) {
		for (PurchaseType type : values()) {
			// equalsIgnoreCase(null) is false, so a null value also gives null.
			if (type.name().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}
}
