package de.pridelor.sonntag.and.content;

import android.graphics.Bitmap;

import de.pridelor.sonntag.and.foliomodel.Asset;
import de.pridelor.sonntag.and.foliomodel.PdfAsset;
import de.pridelor.sonntag.and.image.RefCountedBitmap;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.pdf.PdfDocument;
import de.pridelor.sonntag.and.pdf.PdfManager;
import de.pridelor.sonntag.and.pdf.PdfPageBitmapRequest;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers of an article's assets, which read the asset files from the article's
 * folder. Renderers are used on the main thread.
 */
@Singleton
public class RendererFactory {
    @Inject
    public RendererFactory(PdfManager pdfManager, ThreadUtils threadUtils)
    {
        _pdfManager = pdfManager;
        _threadUtils = threadUtils;
    }

    /**
     * A raster asset is decoded at once, scaled to the asked size; a PDF asset renders as
     * rendererForPdfAsset(article, asset, true, false) does.
     */
    public IRenderer rendererForAsset(Article article, Asset asset)
    {
        if (asset instanceof PdfAsset)
        {
            // For a PDF, the asset is treated as an overlay at base resolution.
            return rendererForPdfAsset(article, (PdfAsset)asset, true, false);
        }
        // A raster asset is decoded synchronously on the calling thread when a bitmap is
        // requested.
        return new RasterRenderer(article.getFile(asset.uri));
    }

    /**
     * Renders the first page of the PDF through the PdfManager's library.
     *
     * @param isOverlay true for an overlay's PDF, the only kind rendered here
     * @param highRes renders at twice the asked size, for the sharp layer over the base one
     */
    public IRenderer rendererForPdfAsset(Article article, PdfAsset asset, boolean isOverlay, boolean highRes)
    {
        // For example, a 300x200 request with highRes renders at 600x400.
        return new PdfRenderer(article.getFile(asset.uri).getPath(), highRes ? 2 : 1);
    }

    /**
     * A PDF document takes one page request at a time, and renderers of one file share its
     * document, so PDF renders run one after another in the order asked.
     */
    private void startNextPdfRender()
    {
        // _pdfRendering being null means no render is running. Only then is the head of the queue
        // started.
        if (_pdfRendering == null && !_pdfQueue.isEmpty())
        {
            _pdfRendering = _pdfQueue.poll();
            _pdfRendering.start();
        }
    }

    private static class RasterRenderer implements IRenderer
    {
        RasterRenderer(File file)
        {
            _file = file;
        }

        @Override
        public void requestBitmap(int width, int height, Callback callback)
        {
            // decodeFile gives null for a missing or unreadable file, and the callback then gets
            // null. The bitmap is scaled to exactly width x height, so its aspect ratio is not
            // kept. Both sizes must be above 0 for createScaledBitmap.
            Bitmap decoded = android.graphics.BitmapFactory.decodeFile(_file.getPath());
            callback.onBitmap(decoded == null ? null : Bitmap.createScaledBitmap(decoded, width, height, true));
        }

        /**
         * A request is answered at once, so none is ever pending.
         */
        @Override
        public void cancel()
        {
        }

        private final File _file;
    }

    /**
     * Takes a reference to its document for each render and gives it back when the render is
     * answered or cancelled.
     */
    private class PdfRenderer implements IRenderer
    {
        PdfRenderer(String filePath, int scale)
        {
            _filePath = filePath;
            _scale = scale;
        }

        @Override
        public void requestBitmap(int width, int height, Callback callback)
        {
            // Cancelling first keeps this renderer in the queue at most once and drops the
            // replaced request's callback.
            cancel();
            // The size is fixed when the request is made, not when the render starts.
            _width = width * _scale;
            _height = height * _scale;
            _callback = callback;
            _pdfQueue.add(this);
            startNextPdfRender();
        }

        @Override
        public void cancel()
        {
            // Has no effect if this renderer is not queued.
            _pdfQueue.remove(this);
            if (_pdfRendering == this)
            {
                // Only the running render holds an open document and a page request. Both are
                // ended here, and finish starts the next queued render.
                _document.cancelGetPageBitmap();
                finish();
            }
            _callback = null;
        }

        void start()
        {
            // A document is opened for each render and closed in finish.
            _document = _pdfManager.getPdfLibrary().newPdfDocument(_filePath);
            if (_document == null)
            {
                // A file that cannot be opened is answered with null at once. It still goes
                // through finish, so the queue moves on.
                answer(null);
                return;
            }
            // Page 0 is the first page.
            _request = new PdfPageBitmapRequest(0, _width, _height, new PdfPageBitmapRequest.Callback() {
                @Override
                public void onPageBitmap(final RefCountedBitmap bitmap)
                {
                    // Kept so the answer can be matched to the request that is still current.
                    final PdfPageBitmapRequest.Callback answered = this;
                    // Answered on the main thread, unless the render was cancelled meanwhile.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // After a cancel or a newer render, _request is null or holds another
                            // callback. The stale bitmap is then released instead of delivered.
                            if (_request != null && _request.callback == answered)
                            {
                                answer(bitmap == null ? null : bitmap.getBitmap());
                            }
                            else if (bitmap != null)
                            {
                                bitmap.release();
                            }
                        }
                    });
                }
            });
            _document.getPageBitmapAsync(_request);
        }

        private void answer(Bitmap bitmap)
        {
            // The callback is cleared and finish runs before the call. This lets the callback
            // request again without its new callback being wiped.
            Callback callback = _callback;
            _callback = null;
            finish();
            callback.onBitmap(bitmap);
        }

        private void finish()
        {
            if (_document != null)
            {
                _document.close();
                _document = null;
            }
            _request = null;
            _pdfRendering = null;
            // finish is the single place the queue advances, whether a render is answered or
            // cancelled.
            startNextPdfRender();
        }

        private final String _filePath;
        private final int _scale;
        private int _width;
        private int _height;
        private Callback _callback;
        private PdfDocument _document;
        private PdfPageBitmapRequest _request;
    }

    private final PdfManager _pdfManager;
    private final ThreadUtils _threadUtils;
    /**
     * Shared by every PDF renderer. It is used only from the main thread and has no lock.
     */
    private final Deque<PdfRenderer> _pdfQueue = new ArrayDeque<PdfRenderer>();
    private PdfRenderer _pdfRendering = null;
}
