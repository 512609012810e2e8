/*
 * Dagger binding that creates DirectEntitlementParser instances and fills their injected members.
 * The linker must call attach first, because the supertype binding is null until then and get or
 * injectMembers would fail. Member injection is handed entirely to the members binding of
 * BaseXmlParser, so whatever that parent class needs is supplied on each new instance.
 */
package de.pridelor.sonntag.and.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.utils.BaseXmlParser;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements
		MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
	/**
	 * Members binding of the parent class, resolved in attach and used for every injectMembers
	 * call.
	 */
	private Binding<BaseXmlParser> supertype;

	public DirectEntitlementParser$$InjectAdapter() {
		super("de.pridelor.sonntag.and.entitlement.DirectEntitlementParser",
				"members/de.pridelor.sonntag.and.entitlement.DirectEntitlementParser", true,
				DirectEntitlementParser.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/de.pridelor.sonntag.and.utils.BaseXmlParser",
				DirectEntitlementParser.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Reported only as a members-injection dependency, because the constructor takes no
		// arguments.
		injectMembersBindings.add(supertype);
	}

	@Override
	public DirectEntitlementParser get() {
		// The package-private no-argument constructor is used, then members are injected before
		// the instance is handed out.
		DirectEntitlementParser result = new DirectEntitlementParser();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(DirectEntitlementParser object) {
		supertype.injectMembers(object);
	}

}
