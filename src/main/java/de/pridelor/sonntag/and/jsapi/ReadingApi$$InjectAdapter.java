package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code de.pridelor.sonntag.and.jsapi.ReadingApi}
 * used to create instances.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements
Provider<ReadingApi>, MembersInjector<ReadingApi> {
	private Binding<FolioViewModel> folioViewModel;
	private Binding<FolioApiService> supertype;

	public ReadingApi$$InjectAdapter() {
		// The true flag marks the binding as a singleton, matching @Singleton.
		super("de.pridelor.sonntag.and.jsapi.ReadingApi", "members/de.pridelor.sonntag.and.jsapi.ReadingApi",
				true, ReadingApi.class);
	}

	/**
	 * Links the dependent bindings required to create instances.
	 */
	@Override
	public void attach(Linker linker) {
		folioViewModel = (Binding<FolioViewModel>) linker.requestBinding(
				"de.pridelor.sonntag.and.folioview.model.FolioViewModel", ReadingApi.class);
		// Requested without requiring injections, since FolioApiService may have no @Inject fields
		// of its own.
		supertype = (Binding<FolioApiService>) linker.requestBinding(
				"members/de.pridelor.sonntag.and.jsapi.FolioApiService", ReadingApi.class, false, true);
	}

	/**
	 * Adds the dependent bindings to the given set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(folioViewModel);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-constructed instance {@code ReadingApi}.
	 */
	@Override
	public ReadingApi get() {
		// The view model arrives through the constructor. Superclass fields are injected only
		// afterwards, so they are not yet set inside the constructor.
		ReadingApi result = new ReadingApi(folioViewModel.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the superclass members of the given instance.
	 */
	@Override
	public void injectMembers(ReadingApi object) {
		supertype.injectMembers(object);
	}
}
