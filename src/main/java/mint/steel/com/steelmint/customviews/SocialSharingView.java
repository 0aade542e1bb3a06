package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * A row of share buttons under an article (WhatsApp, LinkedIn, Twitter, Facebook and a general
 * share). Each button shares the content set with setShareContent, built by
 * CommonUtil.getShareIntent; an app-specific button falls back to the chooser when that app is not
 * installed. Before setShareContent the buttons do nothing.
 */
public class SocialSharingView extends LinearLayout implements View.OnClickListener {

    /**
     * Target app packages. An intent limited to one of them opens that app directly.
     */
    private static final String PACKAGE_WHATSAPP = "com.whatsapp";
    private static final String PACKAGE_LINKEDIN = "com.linkedin.android";
    private static final String PACKAGE_TWITTER = "com.twitter.android";
    private static final String PACKAGE_FACEBOOK = "com.facebook.katana";

    private String href;
    private String description;
    private String imageUrl;
    private String type;
    private long itemID;
    /**
     * A flag instead of null checks, because any shared field may legitimately be null.
     */
    private boolean hasContent = false;

    public SocialSharingView(Context context) {
        super(context);
        setupView();
    }

    public SocialSharingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public SocialSharingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        inflate(getContext(), R.layout.view_social_sharing, this);
        findViewById(R.id.whatsapp).setOnClickListener(this);
        findViewById(R.id.linkedin).setOnClickListener(this);
        findViewById(R.id.twitter).setOnClickListener(this);
        findViewById(R.id.facebook).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    /**
     * @param href        the item's link text, shared first
     * @param description the item's text
     * @param imageUrl    image shared with the types that are not sent as plain text
     * @param type        share type understood by CommonUtil.getShareIntent ("insights", "intel", ...)
     * @param itemID      the item id used in the share link
     */
    public void setShareContent(String href, String description, String imageUrl, String type, long itemID) {
        this.href = href;
        this.description = description;
        this.imageUrl = imageUrl;
        this.type = type;
        this.itemID = itemID;
        this.hasContent = true;
    }

    @Override
    public void onClick(View v) {
        if (!hasContent) {
            return;
        }
        int id = v.getId();
        // A null package is left for the general share button, which always goes to the chooser.
        String targetPackage = null;
        if (id == R.id.whatsapp) {
            targetPackage = PACKAGE_WHATSAPP;
        } else if (id == R.id.linkedin) {
            targetPackage = PACKAGE_LINKEDIN;
        } else if (id == R.id.twitter) {
            targetPackage = PACKAGE_TWITTER;
        } else if (id == R.id.facebook) {
            targetPackage = PACKAGE_FACEBOOK;
        }
        share(targetPackage);
    }

    private void share(String targetPackage) {
        final Context context = getContext();
        // The intent arrives through the callback, and every start happens inside it.
        CommonUtil.getShareIntent(context, href, description, imageUrl, type, itemID, intent -> {
            if (targetPackage != null) {
                intent.setPackage(targetPackage);
                // A null result means no activity in that package handles the intent, either
                // because the app is absent or because it is not visible to this app.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return;
                }
                // The app is not installed: share through the chooser instead.
                intent.setPackage(null);
            }
            context.startActivity(Intent.createChooser(intent, "Share via"));
        });
    }
}
