/*
 * Hosts the library page and lets the user sign in and out. onCreate injects the services from the
 * application graph, wraps the view in a LibraryApiMediator, exposes that mediator to the page and
 * then loads the content. The page asks for sign-in through showAuthentication. The dialog's
 * button hands the typed values to signIn, which checks them on the main thread. It calls the
 * entitlement service on the background executor and posts any failure message back to the main
 * thread. The options menu starts a SignOut operation made by the injected factory.
 */
package de.pridelor.sonntag.and;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.jsapi.LibraryApiMediator;
import de.pridelor.sonntag.and.library.HtmlLibraryView;
import de.pridelor.sonntag.and.library.operation.OperationFactory;
import de.pridelor.sonntag.and.library.operation.SignOut;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * Shows the library page and binds a LibraryApiMediator for it as the page's "libraryBridge".
 * Offers sign-in (asked for by the page) and sign-out (an options-menu item).
 */
public class LibraryActivity extends Activity {
	/** The name the library page calls its mediator by. */
	public static final String LIBRARY_BRIDGE_NAME = "libraryBridge";

	@Inject
	OperationFactory _operationFactory;

	@Inject
	EntitlementService _entitlementService;

	@Inject
	BackgroundExecutor _backgroundExecutor;

	private LibraryApiMediator _mediator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @Inject fields. It must run before any of them is used, and it needs
		// MainApplication.onCreate to have built the graph already.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		HtmlLibraryView libraryView = new HtmlLibraryView(this);
		_mediator = new LibraryApiMediator(libraryView);
		// The mediator is added before loadContent so the bridge is in place when the page loads.
		libraryView.addJavascriptInterface(_mediator, LIBRARY_BRIDGE_NAME);
		setContentView(libraryView);
		libraryView.loadContent();
	}

	@Override
	protected void onDestroy() {
		// The mediator's services are stopped before the activity itself is torn down.
		_mediator.deactivateServices();
		super.onDestroy();
	}

	/**
	 * Asks for email and password. An empty field is refused with a message; otherwise the sign-in
	 * runs off the main thread and a message tells when it fails.
	 */
	public void showAuthentication() {
		final EditText email = new EditText(this);
		email.setHint(R.string.library_sign_in_email);
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final EditText password = new EditText(this);
		password.setHint(R.string.library_sign_in_password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		LinearLayout fields = new LinearLayout(this);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(email);
		fields.addView(password);

		new AlertDialog.Builder(this)
				.setTitle(R.string.library_sign_in_title)
				.setView(fields)
				.setPositiveButton(R.string.library_sign_in_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The fields are read when the button is tapped, so they hold whatever the
						// user typed last.
						signIn(email.getText().toString(), password.getText().toString());
					}
				})
				.setNegativeButton(R.string.library_sign_in_cancel, null)
				.show();
	}

	private void signIn(final String email, final String password) {
		// The values are not trimmed, so a field holding only spaces passes this check.
		if (email.isEmpty() || password.isEmpty()) {
			Toast.makeText(this, R.string.library_sign_in_empty, Toast.LENGTH_LONG).show();
			return;
		}

		_backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// signedIn stays false when signIn throws, so an exception and a false result both
				// end in the same failure message.
				boolean signedIn = false;
				try {
					signedIn = _entitlementService.signIn(email, password);
				} catch (Exception e) {
					DpsLog.e(DpsLogCategory.AUTHENTICATION, e, "Sign-in failed for %s", email);
				}
				if (!signedIn) {
					// A Toast must be shown from the main thread, so the message is posted there.
					// A successful sign-in shows nothing here.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LibraryActivity.this, R.string.library_sign_in_failed, Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item gets no id, so onOptionsItemSelected cannot tell items apart. Returning true
		// lets the menu show.
		menu.add(R.string.library_sign_out);
		return true;
	}

	/**
	 * The only item is "Sign out".
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item starts a sign-out.
		_operationFactory.create(SignOut.class).start();
		return true;
	}
}
