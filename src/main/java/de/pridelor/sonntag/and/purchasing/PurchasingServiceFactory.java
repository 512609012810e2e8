package de.pridelor.sonntag.and.purchasing;

import de.pridelor.sonntag.stubstore.StoreBillingService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the store's billing service. This build ships the store stand-in, so one is always there.
 */
@Singleton
public class PurchasingServiceFactory {
	/**
	 * Made once with the factory, so every caller gets the same instance, and it is never null
	 * here.
	 */
	private final StoreBillingService _billingService = new StoreBillingService();

	@Inject
	public PurchasingServiceFactory() {
	}

	/**
	 * The store's billing service (null would mean the device has none).
	 */
	public StoreBillingService getPurchasingService() {
		return _billingService;
	}
}
