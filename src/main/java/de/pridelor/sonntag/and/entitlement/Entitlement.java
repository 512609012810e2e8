/*
 * Value object made of four nullable strings that identify a product entitlement and its
 * subscriber. toString, hashCode and equals all use the same four fields, which keeps equal
 * objects hashing alike in sets and maps.
 */
package de.pridelor.sonntag.and.entitlement;

import com.google.common.base.Objects;

public class Entitlement {

	public String productId = null;
	public String type = null;
	public String subscriberId = null;
	public String subscriberType = null;

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("productId", productId).add("type", type)
				.add("subscriberId", subscriberId).add("subscriberType", subscriberType).toString();
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		// Null or an object of another type gives false, while subclasses can compare equal.
		if (obj instanceof Entitlement) {
			Entitlement entitlement = (Entitlement) obj;
			// Objects.equal treats two null fields as equal, so two entitlements with every field
			// null are equal.
			if (Objects.equal(this.productId, entitlement.productId)
					&& Objects.equal(this.type, entitlement.type)
					&& Objects.equal(this.subscriberId, entitlement.subscriberId)
					&& Objects.equal(this.subscriberType, entitlement.subscriberType)) {
				equal = true;
			}
		}
		return equal;
	}
}
