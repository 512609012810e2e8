package de.pridelor.sonntag.and.folioview.model;

import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.VideoOverlay;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.signal.ChangeSignalMessage;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio being read, its articles and the article shown. Each change of the current folio or
 * article is dispatched with the old and the new value.
 */
@Singleton
public class FolioViewModel {
    private Folio _currentFolio;
    /**
     * Empty while there is no current folio.
     */
    private List<Article> _articles = Collections.emptyList();
    private Article _currentArticle;
    /**
     * Cleared whenever the current folio changes, so view models last only as long as their folio.
     */
    private final Map<Overlay, Object> _overlayViewModels = new HashMap<Overlay, Object>();

    private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private final Signal<ChangeSignalMessage<Article>> _currentArticleChangedSignal;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
        _currentArticleChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    public List<Article> getArticles() {
        return _articles;
    }

    public Article getCurrentArticle() {
        return _currentArticle;
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public Signal<ChangeSignalMessage<Article>> getCurrentArticleChangedSignal() {
        return _currentArticleChangedSignal;
    }

    /**
     * Makes the folio with these articles the current one (null: none) and its first article the
     * current article.
     */
    public void setCurrentFolio(Folio folio, List<Article> articles) {
        Folio oldFolio = _currentFolio;
        _currentFolio = folio;
        // With a null folio the articles passed are dropped.
        _articles = folio != null ? articles : Collections.<Article>emptyList();
        // Cleared before the dispatch, so folio listeners never reach the old folio's view models.
        _overlayViewModels.clear();
        _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        // The folio change is dispatched before the article change. Clearing the folio dispatches
        // the old article changing to null.
        setCurrentArticle(_articles.isEmpty() ? null : _articles.get(0));
    }

    public void setCurrentArticle(Article article) {
        Article oldArticle = _currentArticle;
        // Setting the current article again dispatches nothing.
        if (oldArticle != article) {
            _currentArticle = article;
            _currentArticleChangedSignal.dispatch(new ChangeSignalMessage<Article>(oldArticle, article));
        }
    }

    /**
     * The view model of an overlay that needs one (a VideoOverlayViewModel for a video), made once
     * per overlay; null for other overlays.
     */
    public Object getOverlayViewModel(Overlay overlay, Article article) {
        if (!(overlay instanceof VideoOverlay)) {
            return null;
        }
        Object viewModel = _overlayViewModels.get(overlay);
        // Made on first request and kept until the folio changes; the article passed on later
        // requests is not used.
        if (viewModel == null) {
            viewModel = new VideoOverlayViewModel((VideoOverlay) overlay, article);
            _overlayViewModels.put(overlay, viewModel);
        }
        return viewModel;
    }
}
