/*
 * Displays a PDF whose URL arrives as an intent extra, with a page label and the base activity's
 * wait view. onInitWork shows the wait view, then the String overload of showPdf fetches a stream
 * on a worker thread and loads it into the PDFView back on the UI thread. Render or error
 * callbacks hide the wait view and set mPdfLoadSuccess. A File overload loads a file from a cache
 * folder on external storage, starting at mPdfIndex and keeping the page label current. onDestroy
 * recycles the view.
 */
package com.bratarex.lochness.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.base.httplibrary.utils.PDFUtil;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.view.SimpleHorizontalProgressbar;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.bratarex.lochness.R;

import java.io.File;
import java.io.InputStream;

/**
 * PDF页面
 */
public class PdfActivity extends BaseActivity {
    /**
     * Both keys are prefixed with this class's name so they cannot clash with other extras on the
     * same intent.
     */
    public static final String KEY_PDF_URL = PdfActivity.class.getName()+".PdfUrl";
    public static final String KEY_ACT_PDF_TITLE = PdfActivity.class.getName()+".ActPDFTitle";
    private TextView mtvPage;
    private PDFView mPdfView;
    private String mPdfUrl;
    private String mActPDFTitle;
    /**
     * Zero-based page, kept up to date by the File overload's page listener and used there as the
     * default page.
     */
    private int mPdfIndex = 0;
    private boolean mPdfLoadSuccess;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_pdf);
        mtvPage = (TextView) findViewById(R.id.tv_page);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        // Extras are read on every creation, as the intent outlives a recreation, so a recreated
        // screen loads the PDF again.
        mPdfUrl = getIntent().getStringExtra(KEY_PDF_URL);
        mActPDFTitle = getIntent().getStringExtra(KEY_ACT_PDF_TITLE);
        // Without a URL nothing loads and the wait view is never shown.
        if (mPdfUrl != null) {
            finishWaitView(true);
            showPdf(mPdfUrl);
        }
        // The toolbar's left text shows the passed title, which is null when the caller set none.
        myToolbar.setLeftText(mActPDFTitle);
    }

    private void showPdf(File file) {
        if (file == null) {
            // A null file resolves to the FileCache folder under the package name on external
            // storage, with mPdfUrl used as the file name.
            String filePath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/FileCache/";
            file = new File(filePath, mPdfUrl);
        }
        // A missing file hides the wait view and returns before the page label or the view is
        // touched.
        if (!file.exists()) {
            finishWaitView(false);
            mPdfLoadSuccess = true;
            return;
        }
        mtvPage.setVisibility(View.VISIBLE);
        mPdfView.fromFile(file).defaultPage(mPdfIndex).onRender(new OnRenderListener() {
            @Override
            public void onInitiallyRendered(int nbPages) {
                finishWaitView(false);
                mPdfLoadSuccess = true;
            }
        }).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                mPdfIndex = page;
                // The page is zero-based, so page 0 of 12 shows "1/12".
                mtvPage.setText((page + 1) + "/" + pageCount);
            }
        }).onError(new OnErrorListener() {
            @Override
            public void onError(Throwable t) {
                finishWaitView(false);
                mPdfLoadSuccess = true;
            }
        }).load();
        // The loaded file is kept as the view's tag.
        mPdfView.setTag(file);
    }

    /**
     * The stream is fetched on a new thread so the UI thread is not blocked, and the view loads it
     * on the UI thread; a null stream loads nothing and leaves the progress view showing.
     */
    private void showPdf(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network read happens here, off the UI thread; a null stream ends the thread
                // without loading, so the wait view stays up.
                InputStream inputStream = PDFUtil.getStream(url);
                if (inputStream != null) {
                    // The configurator is only built on the worker thread; its load() call is
                    // posted to the UI thread below.
                    final PDFView.Configurator configurator = mPdfView.fromStream(inputStream)
                            .enableSwipe(true) // allows to block changing pages using swipe
                            .swipeHorizontal(false)
                            .enableDoubletap(false)
                            .defaultPage(0)
                            .onDraw(new OnDrawListener() {
                                @Override
                                public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

                                }
                            })
                            .onRender(new OnRenderListener() {
                                @Override
                                public void onInitiallyRendered(int nbPages) {
                                    // The first render hides the wait view, which finishes a
                                    // progress bar's steps or hides a plain view.
                                    finishWaitView(false);
                                    mPdfLoadSuccess = true;
                                }
                            })
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    // Load completion only sets the flag, and the wait view stays
                                    // until the first render.
                                    mPdfLoadSuccess = true;
                                }
                            })
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {

                                }
                            })
                            .onPageScroll(new OnPageScrollListener() {
                                @Override
                                public void onPageScrolled(int page, float positionOffset) {

                                }
                            })
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    // On error the wait view closes and a toast reports the
                                    // failure.
                                    finishWaitView(false);
                                    mPdfLoadSuccess = true;
                                    ToastUtil.shortShow(getApplicationContext(), "加载错误");
                                }
                            })
                            .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                            .password(null)
                            .scrollHandle(null)
                            .pageFitPolicy(FitPolicy.WIDTH)
                            .swipeHorizontal(false)
                            .spacing(10); // in dp
                    // The load is posted to the UI thread because the view may only be touched
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            configurator.load();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 隐藏或显示进度条
     *
     * @param isShow　是或否
     */
    private void finishWaitView(boolean isShow) {
        // The wait view id comes from the base activity, and a layout without that view makes this
        // method do nothing.
        View progressView = findViewById(getWaitViewId());
        if (progressView == null) {
            return;
        }
        // Showing makes the view visible and, for a SimpleHorizontalProgressbar, also starts its
        // automatic stepping.
        if (isShow) {
            if (progressView instanceof SimpleHorizontalProgressbar) {
                progressView.setVisibility(View.VISIBLE);
                ((SimpleHorizontalProgressbar) progressView).startAutoStep(null);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding acts only on a visible view: a progress bar is told to finish its steps
            // instead of being hidden, and any other view becomes INVISIBLE.
            if (progressView.getVisibility() == View.VISIBLE) {
                if (progressView instanceof SimpleHorizontalProgressbar) {
                    ((SimpleHorizontalProgressbar) progressView).stepFinish();
                } else {
                    progressView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling after super frees what the PDF view holds for rendering once the screen is
        // destroyed.
        mPdfView.recycle();
    }
}
