package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Stand-in for html-textview (not served by any registry here): a TextView that shows HTML as styled text. */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the HTML through Html.fromHtml, without the blank lines it leaves after the last block. */
    public void setHtml(String html) {
        CharSequence text = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        // Links here aren't tappable, unlike the library's.
        setText(text.subSequence(0, end));
    }
}
