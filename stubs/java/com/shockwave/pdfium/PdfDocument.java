package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

/** Stand-in for pdfium-android's PdfDocument (its native renderer can't load on a host JVM): an opened PDF's page sizes in points. */
public class PdfDocument {
    final List<float[]> pageSizes;

    PdfDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    /** The document's information; this stand-in reads none. */
    public static class Meta {
    }

    /** An entry of the table of contents; this stand-in reads none. */
    public static class Bookmark {
    }

    /** A link on a page; this stand-in reads none. */
    public static class Link {
        /**
         * Always null here; pdfium-android returns the link's values.
         */
        public RectF getBounds() {
            return null;
        }

        public Integer getDestPageIdx() {
            return null;
        }

        public String getUri() {
            return null;
        }
    }
}
