// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): how pages fit the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
