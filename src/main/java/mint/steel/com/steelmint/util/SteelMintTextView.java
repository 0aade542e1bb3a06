/*
 * A TextView that switches to NunitoSans regular or bold fonts at construction, picking the file
 * by the style its inherited typeface already has. It hides itself instead of showing text that
 * contains "hidden". Fonts are cached in a static table shared by every instance and keyed by
 * name, so later lookups reuse the loaded typeface.
 */
package mint.steel.com.steelmint.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;

/**
 * Customizable Text View which can change the style of the text.
 */
public class SteelMintTextView extends AppCompatTextView {

    public static final String TYPEFACE_FOLDER = "font";
    public static final String TYPEFACE_EXTENSION = ".ttf";
    /**
     * These values match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC, so they can be compared
     * with getStyle().
     */
    public static final int NORMAL = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int BOLD_ITALIC = 3;
    private static Hashtable<String, Typeface> sTypeFaces = new Hashtable<String, Typeface>(
            4);

    public SteelMintTextView(Context context) {
        super(context);
        customInitialize(context);

    }

    public SteelMintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        customInitialize(context);
    }

    public SteelMintTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customInitialize(context);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Matching text is never applied, so the old text stays and the view becomes GONE. Later
        // text does not make the view visible again.
        if (text != null && CommonUtil.isValidString(text.toString()) && text.toString().contains("hidden")) {
            setVisibility(View.GONE);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void customInitialize(Context context) {
        try {
            // A missing asset throws here, and the catch keeps the current typeface.
            Typeface typeFaceRegular = getTypeFace(getContext(), "NunitoSans-Regular");
            Typeface typeFaceBold = getTypeFace(getContext(), "NunitoSans-Bold");

            if (getTypeface() != null) {
                // Only bold uses the bold file; italic and bold-italic pass the regular file and
                // let setTypeface synthesize the style.
                switch (getTypeface().getStyle()) {
                    case BOLD:
                        setTypeface(typeFaceBold, Typeface.BOLD);
                        break;
                    case ITALIC:
                        setTypeface(typeFaceRegular, Typeface.ITALIC);
                        break;
                    case BOLD_ITALIC:
                        setTypeface(typeFaceRegular, Typeface.BOLD_ITALIC);
                        break;
                    case NORMAL:
                        setTypeface(typeFaceRegular, Typeface.NORMAL);
                        break;
                }
            } else {
                setTypeface(typeFaceRegular, Typeface.NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Typeface getTypeFace(Context context, String name) {
        Typeface typeface = sTypeFaces.get(name);

        if (typeface == null) {
            String fileName = name;

            // For example, "NunitoSans-Bold" loads font/NunitoSans-Bold.ttf from the assets.
            String path = TYPEFACE_FOLDER + '/' + fileName + TYPEFACE_EXTENSION;
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            sTypeFaces.put(name, typeface);
        }

        return typeface;

    }

}
