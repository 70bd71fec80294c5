// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): a PDFView callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
