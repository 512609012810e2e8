/*
 * Members-injection binding for LibraryApiMediator in a Dagger 1 object graph. attach looks up one
 * binding for each injected service and the parent class's members binding. injectMembers then
 * fills the eight service fields and hands the instance to the parent binding, which fills the
 * fields declared in JsApiMediator. getDependencies reports all of them for graph validation.
 * attach must run before injectMembers, or the binding fields are still null.
 */
package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code members/de.pridelor.sonntag.and.jsapi.LibraryApiMediator}
 * used to inject members.
 */
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements
MembersInjector<LibraryApiMediator> {
	private Binding<AuthenticationApi> _authenticationApi;
	private Binding<LibraryApi> _libraryApi;
	private Binding<TransactionApi> _transactionApi;
	private Binding<DialogApi> _dialogApi;
	private Binding<DeviceApi> _deviceApi;
	private Binding<SettingsApi> _settingsApi;
	private Binding<ConfigurationApi> _configurationApi;
	private Binding<AnalyticsApi> _analyticsApi;
	private Binding<JsApiMediator> supertype;

	public LibraryApiMediator$$InjectAdapter() {
		// The null provide key means the graph can inject into an existing LibraryApiMediator but
		// never construct one, which fits a constructor that takes a WebView.
		super(null, "members/de.pridelor.sonntag.and.jsapi.LibraryApiMediator",
				false, LibraryApiMediator.class);
	}

	/**
	 * Links the dependent bindings required to inject members.
	 */
	@Override
	public void attach(Linker linker) {
		_authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.AuthenticationApi", LibraryApiMediator.class);
		_libraryApi = (Binding<LibraryApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.LibraryApi", LibraryApiMediator.class);
		_transactionApi = (Binding<TransactionApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.TransactionApi", LibraryApiMediator.class);
		_dialogApi = (Binding<DialogApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.DialogApi", LibraryApiMediator.class);
		_deviceApi = (Binding<DeviceApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.DeviceApi", LibraryApiMediator.class);
		_settingsApi = (Binding<SettingsApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.SettingsApi", LibraryApiMediator.class);
		_configurationApi = (Binding<ConfigurationApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.ConfigurationApi", LibraryApiMediator.class);
		_analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding(
				"de.pridelor.sonntag.and.jsapi.AnalyticsApi", LibraryApiMediator.class);
		// The members/ prefix asks for JsApiMediator's field injector, not for a way to create a
		// JsApiMediator.
		supertype = (Binding<JsApiMediator>) linker.requestBinding(
				"members/de.pridelor.sonntag.and.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * then the superclass members.
	 */
	@Override
	public void injectMembers(LibraryApiMediator object) {
		object._authenticationApi = _authenticationApi.get();
		// LibraryApi's binding is a singleton, so every mediator receives the same instance.
		object._libraryApi = _libraryApi.get();
		object._transactionApi = _transactionApi.get();
		object._dialogApi = _dialogApi.get();
		object._deviceApi = _deviceApi.get();
		object._settingsApi = _settingsApi.get();
		object._configurationApi = _configurationApi.get();
		object._analyticsApi = _analyticsApi.get();
		// Runs after the subclass fields and fills the parent's fields, such as _threadUtils.
		supertype.injectMembers(object);
	}

	/**
	 * Adds the member injection bindings to the given set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_authenticationApi);
		injectMembersBindings.add(_libraryApi);
		injectMembersBindings.add(_transactionApi);
		injectMembersBindings.add(_dialogApi);
		injectMembersBindings.add(_deviceApi);
		injectMembersBindings.add(_settingsApi);
		injectMembersBindings.add(_configurationApi);
		injectMembersBindings.add(_analyticsApi);
		injectMembersBindings.add(supertype);
	}
}
