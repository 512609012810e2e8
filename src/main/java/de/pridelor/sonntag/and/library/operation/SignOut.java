/*
 * Signs the user out and then resets the entitlement state of the library's folios. With the
 * content viewer setting on, it cancels running downloads and removes every folio that is not
 * installed. Otherwise it groups folios by product id and cancels paid downloads. When online, it
 * then rewrites each folio's entitlement fields from the entitlement service, and folios with no
 * matching entitlement get an empty entitlement type. When offline, or when fetching fails, only
 * "integrator" entitlements are cleared. The library model is saved once if any folio update
 * reported a change.
 */
package de.pridelor.sonntag.and.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.entitlement.Entitlement;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.entitlement.exceptions.EntitlementException;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.vo.FolioDescriptor;
import de.pridelor.sonntag.and.persistence.PersistenceManager;
import de.pridelor.sonntag.and.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * An operation for clearing out entitlements from all the folios in the library.
 */
public class SignOut extends Operation<Void> {
    /**
     * The constructor is protected, so instances come from SignOut$$InjectAdapter.get() in this
     * package, which also fills the injected fields.
     */
    protected SignOut() {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable {
        // Logout happens before any folio is touched, so it runs even if the folio work below
        // throws.
        _authenticationProvider.logout();

        // This flag collects whether any updateWith call reported a change, so the model is saved
        // at most once per path.
        boolean shouldPersist = false;

        if (_settingsService.isAdobeContentViewer()) {
            doWorkForAdobeContentViewer();
        }
        else {
            /*
             * Group the folios by product id
             */

            Multimap<String, Folio> folios = HashMultimap.create();

            // Folios whose product id is null or empty are skipped completely: they are never
            // grouped, cancelled or updated.
            for (Folio f : this._libraryModel.getFolios().values()) {
                if (!Strings.isNullOrEmpty(f.getProductId())) {
                    // HashMultimap keeps a set per product id, so several folios can share one id,
                    // e.g. two issues sold under the same product.
                    folios.put(f.getProductId(), f);

                    /*
                     * Cancel any downloads (except free ones)
                     */
                    if (!f.isFree() && f.isDownloading() && (f.getEntitlementType() != null)) {
                        // Only downloads that are paid and already have an entitlement type are
                        // cancelled; free folios keep downloading.
                        Operation op = f.getCurrentStateChangingOperation();

                        /*
                         * If the current operation is a download, cancel it.
                         */
                        if (op != null && (op instanceof BaseFolioDownload)) {
                            op.cancel();
                        }
                    }

                }
            }

            /*
             * Only try to get updated information if we are online
             */
            if (this._networkUtils.isOnline()) {
                try {
                    // If this returns null, neither the update nor the clearing step runs, and
                    // shouldPersist stays false, so nothing is saved.
                    List<Entitlement> entitlements = this._entitlementService.getEntitlements();
                    if (entitlements != null) {
                        for (Entitlement entitlement : entitlements) {
                            // Multimap.get returns an empty collection for an unknown id, never
                            // null, so the isEmpty check is enough.
                            Collection<Folio> group = folios.get(entitlement.productId);
                            if (!group.isEmpty()) {
                                for (Folio folio : group) {
                                    FolioDescriptor fd = new FolioDescriptor();
                                    fd.id = folio.getId();
                                    fd.entitlementType = Strings.nullToEmpty(entitlement.type);
                                    fd.subscriberId = Strings.nullToEmpty(entitlement.subscriberId);
                                    fd.subscriberType = Strings.nullToEmpty(entitlement.subscriberType);
                                    // updateWith is evaluated before the OR, so every folio is
                                    // updated even after shouldPersist is already true; with the
                                    // operands swapped, short-circuiting would skip the later
                                    // updates.
                                    shouldPersist = folio.updateWith(this._key, fd) || shouldPersist;
                                }

                                // Removing the group leaves only unentitled folios for the loop
                                // below. If a second entitlement with the same product id arrives,
                                // it finds an empty group and takes the logging branch.
                                folios.removeAll(entitlement.productId);
                            }
                            else {
                                DpsLog.e(DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %scould not complete because the folio could not be found.", entitlement.productId);
                            }
                        }

                        // Any entitlement type on these leftover folios is cleared, not only
                        // "integrator"; the descriptor's subscriber fields are left unset.
                        for (Folio folio : folios.values()) {
                            FolioDescriptor fd = new FolioDescriptor();
                            fd.id = folio.getId();
                            fd.entitlementType = "";
                            shouldPersist = folio.updateWith(this._key, fd) || shouldPersist;
                        }

                        // The model is saved here and the flag is reset, so the check after the
                        // try block does not save it a second time.
                        if (shouldPersist) {
                            this._libraryModel.persist();

                            // already saved
                            shouldPersist = false;
                        }
                    }
                }
                catch (EntitlementException e) {
                    // When fetching fails, the clearing falls back to the offline behaviour below.
                    DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "exception while trying to get entitlements.");

                    /*
                     * Without entitlement data, clear the integrator entitlements.
                     */
                    shouldPersist = clearIntegratorEntitlements(folios.values()) || shouldPersist;
                }
            }
            else {
                /*
                 * Without entitlement data, clear the integrator entitlements.
                 */
                shouldPersist = clearIntegratorEntitlements(folios.values()) || shouldPersist;
            }

            if (shouldPersist)
            {
                /*
                 * Save the library model.
                 */
                this._libraryModel.persist();
            }
        }
    }

    /**
     * Unlike the other path, downloads are cancelled for every folio, with no product id or free
     * check. The model is saved after removeFolios so the saved state leaves out the removed
     * folios, and only then is each removed folio's own storage dropped through unpersist.
     */
    private void doWorkForAdobeContentViewer() throws Throwable {
        List<Folio> folios = new ArrayList<Folio>();

        for (Folio folio : _libraryModel.getFolios().values()) {
            /*
             * If the current operation is a download, cancel it.
             */
            Operation currentStateChangingOperation = folio.getCurrentStateChangingOperation();
            if (currentStateChangingOperation instanceof BaseFolioDownload) {
                currentStateChangingOperation.cancel();
            }

            // we should not delete an installed folio
            if (!folio.isInstalled()) {
                folios.add(folio);
            }
        }

        // An empty list skips both the removal and the save.
        if (folios.size() > 0) {
            _libraryModel.removeFolios(_key, folios);

            _libraryModel.persist();

            for (Folio folio : folios) {
                folio.unpersist();
            }
        }
    }

    /**
     * Returns true if any updateWith call reported a change. Folios with any other entitlement
     * type, or with none, are left alone. Because "integrator".equals(...) is used, a null type
     * simply fails the match.
     */
    private boolean clearIntegratorEntitlements(Collection<Folio> folios) {
        boolean shouldPersist = false;

        for (Folio folio : folios) {
            /*
             * Signing out should only clear integrator entitlements
             * from a folio.
             */
            if ("integrator".equals(folio.getEntitlementType())) {
                FolioDescriptor fd = new FolioDescriptor();
                fd.id = folio.getId();
                fd.entitlementType = "";
                shouldPersist = folio.updateWith(this._key, fd) || shouldPersist;
            }
        }

        return shouldPersist;
    }

    /**
     * The superclass runs first, then the library model becomes the owner; injection must already
     * be done, or the owner would be set to null.
     */
    @Override
    public void postConstruct() {
        super.postConstruct();

        /*
         * We want this operation to be run on the Library Model instance.
         */
        setOwner(this._libraryModel);
    }

    /**
     * These fields are assigned by SignOut$$InjectAdapter.injectMembers after construction and are
     * null until then.
     */
    @Inject
    AuthenticationProvider _authenticationProvider;

    @Inject
    EntitlementService _entitlementService;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    NetworkUtils _networkUtils;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    SettingsService _settingsService;
}
