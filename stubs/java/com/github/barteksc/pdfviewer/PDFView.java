// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served by a reachable
// registry): shows a PDF file page by page, each page rendered to the view's width by the served
// PdfBox-Android (com.tom-roush:pdfbox-android), in a scrolling list laid out vertically (or horizontally
// with swipeHorizontal). It reports the shown page to the OnPageChangeListener. Zooming is not drawn;
// every caller turns double-tap zoom off.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.tom_roush.pdfbox.android.PDFBoxConfig;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * The document is opened in load() and each page is drawn in onBindViewHolder on the calling
 * thread, whereas the library decodes and renders on background threads. There is no pinch zoom,
 * which the library offers. There is also no onDetachedFromWindow override: the library recycles
 * on detach, but here the document stays open until recycle() or the next load().
 */
public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";

    private final RecyclerView pageList;
    private PDDocument document;
    private PDFRenderer renderer;
    private OnPageChangeListener onPageChangeListener;
    private int currentPage = -1;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageList = new RecyclerView(context);
        pageList.setBackgroundColor(Color.LTGRAY);
        addView(pageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View shown = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2f, recyclerView.getHeight() / 2f);
                if (shown != null) {
                    showPage(recyclerView.getChildAdapterPosition(shown));
                }
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Closes the document and lets go of its rendered pages. */
    public void recycle() {
        pageList.setAdapter(null);
        try {
            if (document != null) {
                document.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "closing the document failed", e);
        }
        renderer = null;
        document = null;
        currentPage = -1;
    }

    private int pageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    private void showPage(int page) {
        if (page != RecyclerView.NO_POSITION && page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount());
            }
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private int spacing;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** false keeps the document on its first shown page. */
        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /** Double-tap zoom is not drawn by this stand-in; the app always passes false. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            // The argument is ignored; the library zooms in on a double tap when this is given
            // true.
            return this;
        }

        /** PDFRenderer draws each page with its annotations; the app always passes true. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            // The argument is ignored and PDFRenderer draws annotations whatever is passed,
            // whereas the library draws them only when this is set true.
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Gap between pages in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            recycle();
            PDFView.this.onPageChangeListener = onPageChangeListener;
            try {
                PDFBoxResourceLoader.init(getContext());   // CMaps and the last-resort font come from the library's assets
                // fonts not embedded in the PDF (the agreements' Chinese) are taken from the phone's fonts, as a viewer does
                PDFBoxConfig.setFontLoadLevel(PDFBoxConfig.FontLoadLevel.FULL);
                document = PDDocument.load(file);
                renderer = new PDFRenderer(document);
            } catch (IOException | RuntimeException | LinkageError e) {
                Log.e(TAG, "cannot open " + file, e);
                recycle();
                return;
            }
            final boolean swipe = enableSwipe;
            pageList.setLayoutManager(new LinearLayoutManager(getContext(),
                    swipeHorizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return swipe && super.canScrollVertically();
                }

                @Override
                public boolean canScrollHorizontally() {
                    return swipe && super.canScrollHorizontally();
                }
            });
            while (pageList.getItemDecorationCount() > 0) {
                pageList.removeItemDecorationAt(0);
            }
            final int gap = Math.round(spacing * getResources().getDisplayMetrics().density);
            final boolean horizontal = swipeHorizontal;
            pageList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    boolean first = parent.getChildAdapterPosition(view) == 0;
                    outRect.set(horizontal && !first ? gap : 0, !horizontal && !first ? gap : 0, 0, 0);
                }
            });
            pageList.setAdapter(new PageAdapter(horizontal));
            int page = Math.max(0, Math.min(defaultPage, pageCount() - 1));
            pageList.scrollToPosition(page);
            if (pageCount() > 0) {
                showPage(page);
            }
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final boolean horizontal;

        PageAdapter(boolean horizontal) {
            this.horizontal = horizontal;
        }

        @Override
        public int getItemCount() {
            return pageCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    horizontal ? RecyclerView.LayoutParams.WRAP_CONTENT : RecyclerView.LayoutParams.MATCH_PARENT,
                    horizontal ? RecyclerView.LayoutParams.MATCH_PARENT : RecyclerView.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageBitmap(renderPage(position));
        }

        /** Renders a page to fit the list's width (or its height when pages run sideways). */
        private Bitmap renderPage(int index) {
            PDPage page = document.getPage(index);
            boolean turned = page.getRotation() % 180 != 0;
            float width = turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
            float height = turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
            float scale = horizontal ? pageList.getHeight() / height : pageList.getWidth() / width;
            if (scale <= 0) {
                scale = getResources().getDisplayMetrics().density;
            }
            try {
                return renderer.renderImage(index, scale);
            } catch (IOException e) {
                Log.e(TAG, "cannot draw page " + index, e);
                return null;
            }
        }
    }
}
