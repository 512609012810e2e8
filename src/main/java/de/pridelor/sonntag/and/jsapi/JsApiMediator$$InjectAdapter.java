package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * A binding for {@code members/de.pridelor.sonntag.and.jsapi.JsApiMediator}
 * used to inject members.
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements
MembersInjector<JsApiMediator> {
	private Binding<ThreadUtils> _threadUtils;

	/**
	 * A null provide key makes this a members-only binding. Dagger fills fields of an existing
	 * JsApiMediator but never constructs one, since the constructor needs a WebView.
	 */
	public JsApiMediator$$InjectAdapter() {
		super(null, "members/de.pridelor.sonntag.and.jsapi.JsApiMediator",
				false, JsApiMediator.class);
	}

	/**
	 * Links the dependent bindings required to inject members.
	 */
	@Override
	public void attach(Linker linker) {
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
				"de.pridelor.sonntag.and.utils.concurrent.ThreadUtils", JsApiMediator.class);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance.
	 */
	@Override
	public void injectMembers(JsApiMediator object) {
		// Runs from the constructor's inject(this), so _threadUtils is set before any message is
		// sent.
		object._threadUtils = _threadUtils.get();
	}

	/**
	 * Adds the member injection bindings to the given set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_threadUtils);
	}
}
