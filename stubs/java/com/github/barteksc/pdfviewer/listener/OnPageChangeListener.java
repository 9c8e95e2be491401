// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener (android-pdf-viewer, not
// served by a reachable registry): told by PDFView which page is shown, counted from 0.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
