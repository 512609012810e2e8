package de.pridelor.sonntag.and.folioview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.R;
import de.pridelor.sonntag.and.content.overlays.IOverlayDataStore;
import de.pridelor.sonntag.and.content.overlays.IOverlayView;
import de.pridelor.sonntag.and.content.overlays.OverlayFactory;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.ChangeSignalMessage;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.webview.DpsAbstractWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads the installed folio whose id the intent carries, makes it the current folio and shows its
 * current article: every overlay built by the OverlayFactory at its bounds for the device's
 * orientation, brought near, in view and focused; when the article is left its overlays are
 * unfocused and exited. A folio that is not installed or cannot be read is refused with a message.
 * A touch on a hidden web view reaches it, so that a tap loads it.
 */
public class FolioActivity extends Activity {
	public static final String EXTRA_FOLIO_ID = "folioId";

	@Inject LibraryModel _libraryModel;
	@Inject FolioXmlReader _folioXmlReader;
	@Inject FolioViewModel _folioViewModel;
	@Inject OverlayFactory _overlayFactory;

	private Folio _folio;
	private List<Article> _articles;
	private ScrollView _scrollView;
	private FrameLayout _articleLayout;
	private final List<IOverlayView> _overlayViews = new ArrayList<IOverlayView>();

	private final Signal.Handler<ChangeSignalMessage<Article>> _currentArticleChanged = new Signal.Handler<ChangeSignalMessage<Article>>() {
		@Override
		public void onDispatch(ChangeSignalMessage<Article> message) {
			// The view model is shared, so changes that concern another folio's articles are
			// ignored here.
			if (_articles.contains(message.getOldValue())) {
				leaveArticle();
			}
			if (_articles.contains(message.getNewValue())) {
				showArticle(message.getNewValue());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected fields are null until this call.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		String folioId = getIntent().getStringExtra(EXTRA_FOLIO_ID);
		_folio = _libraryModel.getFolios().get(folioId);
		// After a refusal _articles stays null, which tells onDestroy there is nothing to undo.
		if (_folio == null || !_folio.isInstalled()) {
			DpsLog.w(DpsLogCategory.FOLIOVIEW, "Folio %s is not installed", folioId);
			refuse(R.string.folio_not_installed);
			return;
		}

		// After a rotation the folio is still the current one: its articles and place are kept.
		boolean isCurrent = _folio == _folioViewModel.getCurrentFolio();
		try {
			// The current folio's articles are reused rather than read again, so the same Article
			// objects stay current.
			_articles = isCurrent ? _folioViewModel.getArticles() : _folioXmlReader.read(_folio);
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.FOLIOVIEW, e, "Cannot read folio %s", folioId);
			refuse(R.string.folio_unreadable);
			return;
		}

		_articleLayout = new ArticleLayout(this);
		_scrollView = new ScrollView(this);
		_scrollView.addView(_articleLayout);
		setContentView(_scrollView);

		// The handler is registered before setCurrentFolio so that the first article's change
		// reaches showArticle. A folio that is already current dispatches nothing, so its article
		// is shown directly.
		_folioViewModel.getCurrentArticleChangedSignal().add(_currentArticleChanged);
		if (isCurrent) {
			showArticle(_folioViewModel.getCurrentArticle());
		} else {
			_folioViewModel.setCurrentFolio(_folio, _articles);
		}
	}

	@Override
	protected void onDestroy() {
		if (_articles != null) {
			// On rotation the folio stays current for the new activity. It is cleared only if it
			// is still this folio, since another folio activity may already have made its own
			// folio current.
			if (!isChangingConfigurations() && _folio == _folioViewModel.getCurrentFolio()) {
				_folioViewModel.setCurrentFolio(null, null);
			}
			_folioViewModel.getCurrentArticleChangedSignal().remove(_currentArticleChanged);
			// Runs after the handler is removed, so the overlays are unfocused and exited exactly
			// once here.
			leaveArticle();
		}
		super.onDestroy();
	}

	private void refuse(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
		finish();
	}

	private void showArticle(Article article) {
		if (article == null) {
			return;
		}
		// Any orientation other than landscape, including square or undefined, is shown as
		// portrait.
		Orientation orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Orientation.LANDSCAPE : Orientation.PORTRAIT;
		IOverlayDataStore dataStore = null;

		for (Overlay overlay : article.getOverlays()) {
			Rect bounds = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
			IOverlayView view = bounds != null
					? _overlayFactory.contentForOverlay(this, article, overlay, dataStore, orientation) : null;
			if (view != null) {
				// Article pixels are used directly as view pixels.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
				params.leftMargin = bounds.left;
				params.topMargin = bounds.top;
				_articleLayout.addView(view.getView(), params);
				_overlayViews.add(view);
				// Each view is brought near, then in view, then focused; leaveArticle undoes this
				// with unfocus and exit.
				view.onNear(0, WindowLocation.CURRENT);
				view.onInView();
				view.onFocus();
			}
		}
		// Each article shown starts scrolled to the top.
		_scrollView.scrollTo(0, 0);
	}

	private void leaveArticle() {
		for (IOverlayView view : _overlayViews) {
			view.onUnfocus();
			view.onExitFar();
		}
		_overlayViews.clear();
		// Views are removed only after their overlays are told they are left.
		_articleLayout.removeAllViews();
	}

	/**
	 * The article's overlays, each placed by its layout params. Android hands no touch to a hidden
	 * child: a gesture that starts on a hidden web view, and that no shown overlay takes, is handed
	 * on to that web view.
	 */
	private static class ArticleLayout extends FrameLayout {
		private View _hiddenTarget;

		ArticleLayout(Activity activity) {
			super(activity);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The target is chosen on ACTION_DOWN and kept for the whole gesture, so moves and the
			// up reach the same web view even outside it.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				_hiddenTarget = hiddenWebViewAt((int) event.getX(), (int) event.getY());
			}
			if (_hiddenTarget == null) {
				return super.onTouchEvent(event);
			}
			LayoutParams params = (LayoutParams) _hiddenTarget.getLayoutParams();
			// The copy is moved into the child's coordinates. Example: a touch at (110, 220) on a
			// web view with margins (100, 200) arrives at (10, 20). The copy is recycled, and the
			// caller's event is left unchanged.
			MotionEvent local = MotionEvent.obtain(event);
			local.offsetLocation(-params.leftMargin, -params.topMargin);
			boolean taken = _hiddenTarget.dispatchTouchEvent(local);
			local.recycle();
			return taken;
		}

		private View hiddenWebViewAt(int x, int y) {
			// Children are searched from the last added, the topmost drawn, to the first.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				View child = getChildAt(i);
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				// The hit test uses the layout params set from the overlay bounds, not the child's
				// layout, because a GONE child is not laid out.
				if (child instanceof DpsAbstractWebView && child.getVisibility() != View.VISIBLE
						&& new Rect(params.leftMargin, params.topMargin, params.leftMargin + params.width,
								params.topMargin + params.height).contains(x, y)) {
					return child;
				}
			}
			return null;
		}
	}
}
