// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): opens the document with pdfbox, counts its pages and fires the callbacks; shows text, not pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends TextView {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PDDocument mDocument;
    private OnDrawListener mDrawListener;
    private int mPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    /** Closes the open document; safe when none is open. */
    public void recycle() {
        if (mDocument != null) {
            try {
                mDocument.close();
            } catch (IOException ignored) {
            }
            mDocument = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawListener != null && mDocument != null) {
            // Passes the view's own width and height, where the library passes the size of the
            // page being drawn.
            mDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), mPage);
        }
    }

    private void loaded(PDDocument document, Configurator config) {
        recycle();
        mDocument = document;
        mDrawListener = config.drawListener;
        mPage = config.defaultPage;
        int pages = document.getNumberOfPages();
        // Shows only the page count as text, while the library renders the page images.
        setText("PDF: " + pages + " pages");
        if (config.loadListener != null) {
            config.loadListener.loadComplete(pages);
        }
        if (config.pageChangeListener != null) {
            config.pageChangeListener.onPageChanged(mPage, pages);
        }
        if (config.renderListener != null) {
            config.renderListener.onInitiallyRendered(pages);
        }
    }

    public class Configurator {
        private final File file;
        private final InputStream stream;
        private int defaultPage;
        private String password;
        private OnRenderListener renderListener;
        private OnPageChangeListener pageChangeListener;
        private OnErrorListener errorListener;
        private OnDrawListener drawListener;
        private OnLoadCompleteListener loadListener;

        private Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator password(String password) { this.password = password; return this; }

        public Configurator onRender(OnRenderListener listener) { renderListener = listener; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { pageChangeListener = listener; return this; }

        public Configurator onError(OnErrorListener listener) { errorListener = listener; return this; }

        public Configurator onDraw(OnDrawListener listener) { drawListener = listener; return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { loadListener = listener; return this; }

        /** Nothing scrolls here, so the scroll listener is never called. */
        public Configurator onPageScroll(OnPageScrollListener listener) { return this; }

        /**
         * Each of these settings is ignored because no pages are laid out or drawn, whereas the
         * library applies them to its page layout and gestures.
         */
        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator scrollHandle(ScrollHandle handle) { return this; }

        public Configurator pageFitPolicy(FitPolicy policy) { return this; }

        public Configurator spacing(int dp) { return this; }

        /** Opens the document on a background thread; the callbacks come on the main thread. */
        public void load() {
            new Thread(() -> {
                String pw = password == null ? "" : password;
                try (InputStream in = stream) {
                    PDDocument document = file != null ? PDDocument.load(file, pw) : PDDocument.load(in, pw);
                    mMainHandler.post(() -> loaded(document, this));
                } catch (Throwable t) {
                    mMainHandler.post(() -> {
                        if (errorListener != null) {
                            errorListener.onError(t);
                        }
                    });
                }
            }, "PDFView-load").start();
        }
    }
}
