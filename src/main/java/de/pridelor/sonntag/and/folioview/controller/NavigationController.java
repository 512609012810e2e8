package de.pridelor.sonntag.and.folioview.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.pridelor.sonntag.and.LibraryActivity;
import de.pridelor.sonntag.and.WebViewActivity;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.utils.UriUtils;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Follows the links of folio and library pages: navto://&lt;article name&gt; goes to that article of
 * the current folio, navto://&lt;folio id&gt; opens that installed folio, goto://library goes back to
 * the library, a file inside the current folio goes to its article, and http(s) opens the in-app
 * browser.
 */
@Singleton
public class NavigationController {
    @Inject Context _context;
    @Inject FolioViewModel _folioViewModel;
    @Inject LibraryModel _libraryModel;
    @Inject ThreadUtils _threadUtils;

    @Inject
    public NavigationController() {
    }

    public void handleNavToUri(Uri uri) {
        // The authority is either an article name or a folio id.
        String name = uri.getAuthority();
        Article article = findArticle(name);
        Folio folio = _libraryModel.getFolios().get(name);
        // An article of the current folio wins over an installed folio with the same id.
        if (article != null) {
            _folioViewModel.setCurrentArticle(article);
        } else if (folio != null && folio.isInstalled()) {
            // The current folio stays open; another replaces it, so one folio is read at a time.
            if (folio != _folioViewModel.getCurrentFolio()) {
                Intent intent = new Intent(_context, FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, name);
                // CLEAR_TOP finishes any activities above an existing folio activity in the task,
                // so only one folio activity stays in that task.
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if (_folioViewModel.getCurrentFolio() == null) {
            DpsLog.w(DpsLogCategory.FOLIOVIEW, "navto %s: no current folio and no installed folio of that id", uri);
        } else {
            DpsLog.w(DpsLogCategory.FOLIOVIEW, "navto %s: no such article in folio %s nor installed folio", uri,
                    _folioViewModel.getCurrentFolio().getId());
        }
    }

    public void handleGoToUri(Uri uri) {
        if ("library".equalsIgnoreCase(uri.getAuthority())) {
            // With SINGLE_TOP an existing library activity is brought forward and kept rather than
            // recreated.
            startActivity(new Intent(_context, LibraryActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            DpsLog.w(DpsLogCategory.FOLIOVIEW, "goto %s: unknown destination", uri);
        }
    }

    /**
     * A file inside the current folio goes to the article whose folder holds it; an http(s) uri
     * opens in a new window, the in-app browser (WebViewActivity), as every caller asks.
     */
    public void handleUri(Uri uri, boolean newWindow) {
        if (UriUtils.isFileUri(uri)) {
            Article article = null;
            Folio folio = _folioViewModel.getCurrentFolio();
            // The separator is appended so that a sibling folder whose name starts with this
            // folder's name does not match.
            String folioPath = folio != null ? folio.getFolder().getAbsolutePath() + File.separator : null;
            if (folioPath != null && uri.getPath().startsWith(folioPath)) {
                // Example: "<folio folder>/intro/img/a.png" leads to the article "intro".
                article = findArticle(uri.getPath().substring(folioPath.length()).split("/")[0]);
            }
            if (article != null) {
                // A page's script may ask from its own thread; the article is shown on the main one.
                final Article target = article;
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _folioViewModel.setCurrentArticle(target);
                    }
                });
            } else {
                DpsLog.w(DpsLogCategory.FOLIOVIEW, "%s is in no article of the current folio", uri);
            }
        } else if (UriUtils.isHttpUri(uri)) {
            startActivity(new Intent(_context, WebViewActivity.class).setData(uri));
        } else {
            DpsLog.w(DpsLogCategory.FOLIOVIEW, "Cannot open %s", uri);
        }
    }

    private Article findArticle(String name) {
        // With no current folio the list is empty, so nothing is found.
        for (Article article : _folioViewModel.getArticles()) {
            if (article.getName().equals(name)) {
                return article;
            }
        }
        return null;
    }

    private void startActivity(Intent intent) {
        // Android requires NEW_TASK to start an activity from a context that is not an activity.
        _context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
