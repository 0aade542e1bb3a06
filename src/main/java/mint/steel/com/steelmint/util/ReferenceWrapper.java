package mint.steel.com.steelmint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Small screen and text helpers for the event screens.
 */
public class ReferenceWrapper {

    private final Context context;

    private ReferenceWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns a new wrapper on each call, holding the given context.
     */
    public static ReferenceWrapper getInstance(Context context) {
        return new ReferenceWrapper(context);
    }

    /**
     * Capitalises each word and lower-cases the rest: "THIS is an text" gives "This Is An Text".
     * Runs of spaces count as one separator; null or blank input gives "".
     */
    public static String toCamelCase(String inputString) {
        if (inputString == null || inputString.trim().isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String word : inputString.trim().split("\\s+")) {
            if (result.length() > 0) {
                result.append(' ');
            }
            // Splitting a trimmed, non-blank string yields no empty words, so charAt(0) always
            // exists.
            result.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                // Lower-cases with the device locale, so the result can differ by language; in
                // Turkish, "I" becomes a dotless i.
                result.append(word.substring(1).toLowerCase(Locale.getDefault()));
            }
        }
        return result.toString();
    }

    /**
     * Size of the display in pixels (x = width, y = height).
     */
    @SuppressWarnings("deprecation")
    public Point getScreenResolution() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getSize(size);
        } else {
            // Used when there is no window manager or default display.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    /**
     * The flag of a country, from its two-letter ISO code (e.g. "IN"), drawn as the flag emoji in
     * a 24dp square bitmap. Anything that is not a two-letter code gives null.
     */
    public Bitmap getFlagImageToCountryCode(String countryCode) {
        if (countryCode == null) {
            return null;
        }
        String code = countryCode.trim().toUpperCase(Locale.US);
        // isLetter alone would also accept non-Latin letters. The > 'Z' checks limit both
        // characters to A–Z after upper-casing.
        if (code.length() != 2 || !Character.isLetter(code.charAt(0)) || !Character.isLetter(code.charAt(1))
                || code.charAt(0) > 'Z' || code.charAt(1) > 'Z') {
            return null;
        }
        // A flag emoji is the pair of regional indicator symbols for the two letters.
        int first = 0x1F1E6 + (code.charAt(0) - 'A');
        int second = 0x1F1E6 + (code.charAt(1) - 'A');
        // "IN" gives U+1F1EE and U+1F1F3. Each lies outside the BMP, so toChars gives a surrogate
        // pair and the flag string is 4 chars long.
        String flag = new String(Character.toChars(first)) + new String(Character.toChars(second));

        // 24dp is 72px at density 3, and the text size is 80% of that.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(flag, 0, flag.length(), bounds);
        // drawText positions the baseline, so the text is shifted by the centre of its measured
        // bounds to sit in the middle.
        canvas.drawText(flag, size / 2f, size / 2f - bounds.exactCenterY(), paint);
        return bitmap;
    }
}
