/*
 * Supplies ApplicationOpenHelper to the Dagger graph. attach resolves three bindings by key, and
 * getDependencies reports them. get builds the helper with the injected Context, then fills its
 * fields. attach must run before get or injectMembers, because both use the bindings it sets.
 */
package de.pridelor.sonntag.and.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper> implements MembersInjector<ApplicationOpenHelper>, Provider<ApplicationOpenHelper>
{
	private Binding<Context> contextBinding; // injected param
	private Binding<UpgradeHelper> upgradeHelperBinding; // member injection
	private Binding<OrmLiteSqliteOpenHelper> supertypeBinding; // superclass

	public ApplicationOpenHelper$$InjectAdapter()
	{
		super("de.pridelor.sonntag.and.persistence.ApplicationOpenHelper", "members/de.pridelor.sonntag.and.persistence.ApplicationOpenHelper", true, ApplicationOpenHelper.class);
	}

	@SuppressWarnings("unchecked")
	public void attach(Linker linker)
	{
		contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationOpenHelper.class);
		upgradeHelperBinding = (Binding<UpgradeHelper>) linker.requestBinding("de.pridelor.sonntag.and.persistence.UpgradeHelper", ApplicationOpenHelper.class);
		// The members/ key asks for the superclass's member injector instead of a provider, so
		// injected fields declared in OrmLiteSqliteOpenHelper are filled after this class's own
		// field.
		supertypeBinding = (Binding<OrmLiteSqliteOpenHelper>) linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", ApplicationOpenHelper.class, false, true);
	}

	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		// The Context is a constructor argument, so it goes into getBindings. The other two
		// bindings only take part in member injection.
		getBindings.add(contextBinding);
		injectMembersBindings.add(upgradeHelperBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	public ApplicationOpenHelper get()
	{
		ApplicationOpenHelper result = new ApplicationOpenHelper(contextBinding.get());
		injectMembers(result);
		return result;
	}

	public void injectMembers(ApplicationOpenHelper object)
	{
		object._upgradeHelper = upgradeHelperBinding.get();
		supertypeBinding.injectMembers(object);
	}
}
