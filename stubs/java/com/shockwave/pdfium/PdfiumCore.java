package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for pdfium-android's PdfiumCore, whose native renderer (Android .so files) can't load
 * on a host JVM: it opens a PDF from its bytes, counts its pages with their media boxes, and draws
 * each page plainly (white, in a grey frame). No links,
 * bookmarks or document information.
 */
public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])(.*?)endobj", Pattern.DOTALL);
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final float[] LETTER = {612, 792};

    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return newDocument(in.readAllBytes(), password);
        }
    }

    /**
     * password is ignored; pdfium needs it to open encrypted files.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF");
        }
        Matcher box = MEDIA_BOX.matcher(text);
        float[] inherited = box.find() ? box(box) : LETTER;
        List<float[]> pages = new ArrayList<>();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            Matcher own = MEDIA_BOX.matcher(page.group(1));
            float[] size = own.find() ? box(own) : inherited;
            pages.add(size);
        }
        if (pages.isEmpty()) {
            throw new IOException("PDF has no pages");
        }
        return new PdfDocument(pages);
    }

    private static float[] box(Matcher m) {
        return new float[]{Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)), Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))};
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        // A page index, not pdfium's native page handle.
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density, as pdfium gives it. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] points = doc.pageSizes.get(index);
        return new Size((int) (points[0] * dpi / 72), (int) (points[1] * dpi / 72));
    }

    /** Draws the page at (startX, startY) in a drawSizeX x drawSizeY box of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
        // Only a blank framed page; pdfium draws the content, with annotations when renderAnnot is
        // set.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(startX, startY, startX + drawSizeX - 1, startY + drawSizeY - 1, paint);
    }

    public void closeDocument(PdfDocument doc) {
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps a rectangle in page points to the pixels of a page drawn at (startX, startY) in sizeX x sizeY. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF coords) {
        // rotate is ignored, unlike pdfium.
        float[] points = doc.pageSizes.get(pageIndex);
        float sx = sizeX / points[0], sy = sizeY / points[1];
        return new RectF(startX + coords.left * sx, startY + (points[1] - coords.top) * sy,
                startX + coords.right * sx, startY + (points[1] - coords.bottom) * sy);
    }
}
