// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): a PDFView callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
