package de.pridelor.sonntag.and.web;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representation of a constructor. Unlike members and static injections, this class is
 * does not manage lifecycle. It is simply responsible for satisfying constructor dependencies.
 */
public final class WebViewUtils$$InjectAdapter extends Binding<WebViewUtils> implements Provider<WebViewUtils> {

  public WebViewUtils$$InjectAdapter() {
    // Keyed by the class name. The true flag makes the binding a singleton, matching @Singleton.
    super("de.pridelor.sonntag.and.web.WebViewUtils", "members/de.pridelor.sonntag.and.web.WebViewUtils", true, WebViewUtils.class);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public WebViewUtils get() {
    // There are no dependencies, so the no-arg constructor is all that is needed.
    WebViewUtils result = new WebViewUtils();
    return result;
  }

}
