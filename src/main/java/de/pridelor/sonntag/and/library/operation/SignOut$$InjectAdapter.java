/*
 * Builds and field-injects SignOut objects for a Dagger 1 object graph. attach must run first: it
 * asks the Linker for one binding per injected SignOut field plus a members-only binding for the
 * Operation superclass, and stores them in this adapter's fields. get then constructs a SignOut,
 * and injectMembers copies one instance from each stored binding into the matching field. Until
 * attach has run, every binding field is null, so get or injectMembers would throw a
 * NullPointerException.
 */
package de.pridelor.sonntag.and.library.operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.persistence.PersistenceManager;
import de.pridelor.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for the SignOut Operation class.
 */
public final class SignOut$$InjectAdapter extends Binding<SignOut>
        implements MembersInjector<SignOut>, Provider<SignOut> {

    /**
     * Each binding yields the value for the SignOut field of the same name, and is null until
     * attach runs.
     */
    private Binding<SettingsService> _settingsService;
    private Binding<AuthenticationProvider> _authenticationProvider;
    private Binding<EntitlementService> _entitlementService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<PersistenceManager> _persistenceManager;
    /**
     * This is a members binding, used only to fill the fields Operation itself declares, never to
     * build an Operation.
     */
    private Binding<de.pridelor.sonntag.and.library.operation.Operation> operationBinding;


    /**
     * The first key is the provide key and the "members/"-prefixed one is the members key; the
     * false flag makes the binding non-singleton, so each get() builds a new SignOut.
     */
    public SignOut$$InjectAdapter() {
        super("de.pridelor.sonntag.and.library.operation.SignOut",
              "members/de.pridelor.sonntag.and.library.operation.SignOut",
              false, de.pridelor.sonntag.and.library.operation.SignOut.class);
    }

    /**
     * Each key is the dependency's fully qualified type name, and SignOut.class is passed as the
     * requester.
     */
    @Override
    public void attach(Linker linker) {
        this._authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("de.pridelor.sonntag.and.auth.AuthenticationProvider",
                                                                                     de.pridelor.sonntag.and.library.operation.SignOut.class);
        this._entitlementService = (Binding<EntitlementService>) linker.requestBinding("de.pridelor.sonntag.and.entitlement.EntitlementService",
                                                                            de.pridelor.sonntag.and.library.operation.SignOut.class);
        this._libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.pridelor.sonntag.and.library.model.LibraryModel",
                                                                                   de.pridelor.sonntag.and.library.operation.SignOut.class);
        this._networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.NetworkUtils",
                                                                           de.pridelor.sonntag.and.library.operation.SignOut.class);
        this._persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("de.pridelor.sonntag.and.persistence.PersistenceManager",
                                                                                       de.pridelor.sonntag.and.library.operation.SignOut.class);
        this._settingsService = (Binding<SettingsService>) linker.requestBinding("de.pridelor.sonntag.and.configuration.SettingsService",
                                                                                       de.pridelor.sonntag.and.library.operation.SignOut.class);
        this.operationBinding =
                (Binding<Operation>) linker.requestBinding("members/de.pridelor.sonntag.and.library.operation.Operation",
                                                                      de.pridelor.sonntag.and.library.operation.SignOut.class, false, true);
    }

    /**
     * Every binding goes into injectMembersBindings and getBindings is left untouched, because
     * construction takes no arguments and all seven dependencies are only used for field
     * injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this._authenticationProvider);
        injectMembersBindings.add(this._entitlementService);
        injectMembersBindings.add(this._libraryModel);
        injectMembersBindings.add(this._networkUtils);
        injectMembersBindings.add(this._persistenceManager);
        injectMembersBindings.add(this._settingsService);
        injectMembersBindings.add(this.operationBinding);
    }

    @Override
    public de.pridelor.sonntag.and.library.operation.SignOut get() {
        // The protected no-argument constructor is reachable here because the adapter is in the
        // same package as SignOut.
        SignOut result = new SignOut();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SignOut object) {
        // SignOut's own fields are assigned first, and the superclass fields are filled last
        // through the Operation members binding.
        object._authenticationProvider = this._authenticationProvider.get();
        object._entitlementService = this._entitlementService.get();
        object._libraryModel = this._libraryModel.get();
        object._networkUtils = this._networkUtils.get();
        object._persistenceManager = this._persistenceManager.get();
        object._settingsService = this._settingsService.get();
        this.operationBinding.injectMembers(object);
    }
}
