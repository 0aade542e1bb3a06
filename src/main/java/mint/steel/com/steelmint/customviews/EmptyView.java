/*
 * Placeholder panel shown in place of some content, with an optional image, a message and primary
 * and secondary action buttons. Construction reads the view's XML attributes into fields, inflates
 * its layout and applies those fields to the child views. If a content view id is configured,
 * show() and hide() switch the visibility of this panel and that content view in opposite
 * directions. The show overloads replace the message, and sometimes the primary button text,
 * before showing.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;

public class EmptyView extends RelativeLayout {

    private Drawable attrDrawable;
    private String attrText;
    private String attrPrimaryActionText;
    /**
     * -1 means no content view is linked, so show and hide change only this panel.
     */
    private int attrContentId;
    private boolean attrShowPrimaryAction;

    private ImageView img;
    private TextView txt;
    private Button btnPrimary;
    private Button btnSecondary;

    public EmptyView(Context context) {
        super(context);
        initUI(null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(attrs);
    }

    private void initUI(AttributeSet attrs) {
        // Attributes must be parsed before bindViews runs, because bindViews reads only the fields
        // filled here.
        parseAttributes(attrs);
        inflateViews();
        bindViews();
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
        try {
            // Extract custom attributes into member variables
            attrDrawable = a.getDrawable(2);
            attrText = a.getString(4);
            attrPrimaryActionText = a.getString(0);
            // Without the attribute the id stays -1, which turns off content toggling.
            attrContentId = a.getResourceId(1, -1);
            // The primary button is shown unless the attribute is set to false.
            attrShowPrimaryAction = a.getBoolean(3, true);
        } finally {
            // TypedArray objects are shared and must be recycled.
            a.recycle();
        }
    }

    private void inflateViews() {
        inflate(getContext(), R.layout.custom_empty_view, this);
        img = (ImageView) findViewById(R.id.empty_view_image);
        txt = (TextView) findViewById(R.id.empty_view_text);
        btnPrimary = (Button) findViewById(R.id.empty_view_action_primary);
        btnSecondary = (Button) findViewById(R.id.empty_view_action_secondary);
    }

    private void bindViews() {
        // Without a drawable the image is removed from layout (GONE), not just made invisible.
        if (attrDrawable != null) {
            img.setImageDrawable(attrDrawable);
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
        }

        // A missing or invalid text keeps whatever text the inflated layout already has.
        if (CommonUtil.isValidString(attrText)) {
            txt.setText(attrText);
        }

        if (CommonUtil.isValidString(attrPrimaryActionText)) {
            btnPrimary.setText(attrPrimaryActionText);
        }

        btnPrimary.setVisibility(attrShowPrimaryAction ? VISIBLE : GONE);
    }

    /**
     * Changes only the text and listener, not visibility; a button hidden by the attribute stays
     * hidden.
     */
    public void setPrimaryAction(CharSequence text, OnClickListener listener) {
        btnPrimary.setText(text);
        setPrimaryActionListener(listener);
    }

    public void setPrimaryActionListener(OnClickListener listener) {
        btnPrimary.setOnClickListener(listener);
    }

    public void setSecondaryAction(CharSequence text, OnClickListener listener) {
        // A null text hides the secondary button, but the listener is still attached.
        if (text != null) {
            btnSecondary.setText(text);
            btnSecondary.setVisibility(VISIBLE);
        } else {
            btnSecondary.setVisibility(GONE);
        }
        setSecondaryActionListener(listener);
    }

    public void setSecondaryActionListener(OnClickListener listener) {
        btnSecondary.setOnClickListener(listener);
    }

    public void showPrimaryAction(boolean show) {
        // The field is updated as well as the visibility, so it always matches what is on screen.
        this.attrShowPrimaryAction = show;
        btnPrimary.setVisibility(show ? VISIBLE : GONE);
    }

    public void show(String text) {
        txt.setText(text);
        show();
    }

    public void show(int textResId) {
        txt.setText(textResId);
        show();
    }

    public void show(String text, String actionText) {
        txt.setText(text);
        btnPrimary.setText(actionText);
        show();
    }

    public void show(String text, int actionTextResId) {
        txt.setText(text);
        btnPrimary.setText(actionTextResId);
        show();
    }

    public void show(int textResId, CharSequence actionText) {
        txt.setText(textResId);
        btnPrimary.setText(actionText);
        show();
    }

    public void show(int textResId, int actionTextResId) {
        txt.setText(textResId);
        btnPrimary.setText(actionTextResId);
        show();
    }

    /**
     * The content view is found from the root of the window's view tree, so the configured id must
     * exist there while this panel is attached.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (attrContentId != -1) {
            getRootView().findViewById(attrContentId).setVisibility(GONE);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (attrContentId != -1) {
            getRootView().findViewById(attrContentId).setVisibility(VISIBLE);
        }
    }
}
