package de.pridelor.sonntag.and.model;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.library.operation.BaseFolioDownload;
import de.pridelor.sonntag.and.library.operation.Operation;
import de.pridelor.sonntag.and.model.vo.FolioDescriptor;
import de.pridelor.sonntag.and.persistence.Persistable;
import de.pridelor.sonntag.and.persistence.PersistenceManager;
import de.pridelor.sonntag.and.persistence.PostConstruct;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;

import java.io.File;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * A folio of the library, stored in the folio table (columns in res/raw/ormlite_config.txt).
 * Folios loaded or created through a DAO pass the ModelObjectCache, which injects them and calls
 * postConstruct.
 */
public class Folio implements Persistable, PostConstruct {
	@Inject
	SignalFactory _signalFactory;
	@Inject
	PersistenceManager _persistenceManager;

	private String _id;
	private String _productId;
	private String _title;
	private boolean _free;
	private String _entitlementType;
	private String _subscriberId;
	private String _subscriberType;

	private Signal<Folio> _changedSignal;
	private Operation<?> _currentStateChangingOperation = null;

	public Folio() {
	}

	@Override
	public boolean shouldPostConstruct() {
		return true;
	}

	@Override
	public void postConstruct() {
		// The signal exists only after postConstruct. A folio built with new and never passed
		// through the ModelObjectCache has none, so updateWith cannot signal for it.
		_changedSignal = _signalFactory.createSignal();
	}

	public String getId() {
		return _id;
	}

	public String getProductId() {
		return _productId;
	}

	public String getTitle() {
		return _title;
	}

	public boolean isFree() {
		return _free;
	}

	public String getEntitlementType() {
		return _entitlementType;
	}

	public String getSubscriberId() {
		return _subscriberId;
	}

	public String getSubscriberType() {
		return _subscriberType;
	}

	/**
	 * True while a folio download is the folio's current operation.
	 */
	public boolean isDownloading() {
		// instanceof is false for null, so a folio with no current operation is never downloading.
		return _currentStateChangingOperation instanceof BaseFolioDownload;
	}

	/**
	 * The operation now changing this folio's state, or null.
	 */
	public Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	/**
	 * <app files>/folios/<id>.
	 */
	public File getFolder() {
		return new File(new File(MainApplication.getAppContext().getFilesDir(), "folios"), _id);
	}

	/**
	 * An installed folio has its Folio.xml in its folder.
	 */
	public boolean isInstalled() {
		// Checked on disk on every call, so it follows installs and deletions without a stored
		// flag.
		return new File(getFolder(), "Folio.xml").exists();
	}

	/**
	 * Dispatched with this folio whenever updateWith changes it.
	 */
	public Signal<Folio> getChangedSignal() {
		// Null until postConstruct has run.
		return _changedSignal;
	}

	/**
	 * Takes the descriptor's non-null entitlement values, on behalf of the operation the key names.
	 * True, after signalling the change, when a value differed.
	 */
	public boolean updateWith(Object key, FolioDescriptor descriptor) {
		boolean changed = false;
		// A null descriptor value means no change, so updateWith can never clear a field.
		if (descriptor.entitlementType != null && !descriptor.entitlementType.equals(_entitlementType)) {
			_entitlementType = descriptor.entitlementType;
			changed = true;
		}
		// Compared with equals, so an equal value does not count as a change and fires no signal.
		if (descriptor.subscriberId != null && !descriptor.subscriberId.equals(_subscriberId)) {
			_subscriberId = descriptor.subscriberId;
			changed = true;
		}
		if (descriptor.subscriberType != null && !descriptor.subscriberType.equals(_subscriberType)) {
			_subscriberType = descriptor.subscriberType;
			changed = true;
		}
		// Dispatched once, after all three fields are set, so handlers see the complete new state.
		if (changed) {
			_changedSignal.dispatch(this);
		}
		return changed;
	}

	/**
	 * Deletes this folio's row from the database.
	 */
	public void unpersist() throws SQLException {
		// Only the row is deleted; the folio's folder on disk is left in place.
		_persistenceManager.createDao(Folio.class).delete(this);
	}
}
