/*
 * Dagger binding that builds DirectEntitlementService through constructor injection. attach looks
 * up five bindings by their class-name keys, getDependencies reports all of them so the graph can
 * check and order them, and get asks each binding for an instance and passes the results to the
 * constructor. The adapter provides instances only and does not implement MembersInjector, so it
 * does not inject fields on an object that already exists. attach must run before get, because the
 * binding fields stay null until then.
 */
package de.pridelor.sonntag.and.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements
		Provider<DirectEntitlementService> {
	private Binding<SignalFactory> signalFactory;
	private Binding<HttpUtils> httpUtils;
	private Binding<SettingsService> settingsService;
	private Binding<DeviceUtils> deviceUtils;
	private Binding<DirectEntitlementParser> xmlParser;

	public DirectEntitlementService$$InjectAdapter() {
		super("de.pridelor.sonntag.and.entitlement.DirectEntitlementService",
				"members/de.pridelor.sonntag.and.entitlement.DirectEntitlementService", true,
				DirectEntitlementService.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each lookup names DirectEntitlementService as the requesting class, which the linker can
		// use when it reports a missing binding.
		signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.pridelor.sonntag.and.signal.SignalFactory",
				DirectEntitlementService.class);
		httpUtils = (Binding<HttpUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.HttpUtils",
				DirectEntitlementService.class);
		settingsService = (Binding<SettingsService>) linker.requestBinding(
				"de.pridelor.sonntag.and.configuration.SettingsService", DirectEntitlementService.class);
		deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.DeviceUtils",
				DirectEntitlementService.class);
		xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding(
				"de.pridelor.sonntag.and.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All five go into getBindings because they are constructor arguments, and none go into
		// the members set.
		getBindings.add(signalFactory);
		getBindings.add(httpUtils);
		getBindings.add(settingsService);
		getBindings.add(deviceUtils);
		getBindings.add(xmlParser);
	}

	@Override
	public DirectEntitlementService get() {
		// The argument order has to match the constructor signature: signal factory, HTTP helper,
		// settings, device helper, parser.
		return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(),
				deviceUtils.get(), xmlParser.get());
	}

}
