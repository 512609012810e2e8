package de.pridelor.sonntag.and.content;

import android.graphics.Bitmap;

/**
 * Renders one asset into a bitmap of a requested size. Made by RendererFactory.
 */
public interface IRenderer {
    /**
     * Renders the asset at width x height and hands the bitmap to the callback on the main thread.
     * A new request replaces one still pending.
     */
    void requestBitmap(int width, int height, Callback callback);

    /**
     * Drops the pending request; its callback is then not called.
     */
    void cancel();

    /**
     * It is not called after cancel, nor for a request that a newer one replaced.
     */
    interface Callback
    {
        /** Called with the rendered bitmap, or null when the asset could not be read. */
        void onBitmap(Bitmap bitmap);
    }
}
