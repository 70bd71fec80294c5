// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): a scroll handle; none is drawn here.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
