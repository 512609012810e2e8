package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code de.pridelor.sonntag.and.jsapi.LibraryApi}
 * used to create instances.
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements
Provider<LibraryApi>, MembersInjector<LibraryApi> {
	private Binding<LibraryModel> libraryModel;
	private Binding<FolioApiService> supertype;

	public LibraryApi$$InjectAdapter() {
		super("de.pridelor.sonntag.and.jsapi.LibraryApi", "members/de.pridelor.sonntag.and.jsapi.LibraryApi",
				true, LibraryApi.class);
	}

	/**
	 * Links the dependent bindings required to create instances.
	 */
	@Override
	public void attach(Linker linker) {
		libraryModel = (Binding<LibraryModel>) linker.requestBinding(
				"de.pridelor.sonntag.and.library.model.LibraryModel", LibraryApi.class);
		// Requested without requiring injections, since FolioApiService may have no @Inject fields
		// of its own.
		supertype = (Binding<FolioApiService>) linker.requestBinding(
				"members/de.pridelor.sonntag.and.jsapi.FolioApiService", LibraryApi.class, false, true);
	}

	/**
	 * Adds the dependent bindings to the given set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(libraryModel);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a fully-constructed instance {@code LibraryApi}.
	 */
	@Override
	public LibraryApi get() {
		// The model arrives through the constructor. Superclass fields are injected only
		// afterwards, so they are not yet set inside the constructor.
		LibraryApi result = new LibraryApi(libraryModel.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the superclass members of the given instance.
	 */
	@Override
	public void injectMembers(LibraryApi object) {
		supertype.injectMembers(object);
	}
}
