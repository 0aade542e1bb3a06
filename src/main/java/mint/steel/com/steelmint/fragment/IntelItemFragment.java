/*
 * Shows one intel item as a page: header image with an optional play icon, title, HTML
 * description, read count, publish time, read time and an "N of M" label, plus share and browser
 * actions. The parent hands in the item and the total count through setItem, which has to happen
 * before the view is created, because onCreateView runs InitUI and then setData against that model
 * and both skip their model work when it is null. When the parent is an IntelFragment, its flags
 * decide the floating button's visibility and the item's id is added to its arrayListItemId. Image
 * and play-icon taps open SlidingDetailsActivity with one path; the floating button opens
 * BrowserActivity.
 */
package mint.steel.com.steelmint.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.customviews.SocialSharingView;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class IntelItemFragment extends Fragment {
    String TAG = getClass().getSimpleName();
    public TextView description;
    private TextView title, time;
    private ImageView imghead, imgVideoPlayIcon;
    /**
     * Item shown on this page; set by setItem and read by the click listeners only when they are
     * tapped.
     */
    private Intel dataModel;
    /**
     * Size of the parent's item set, used only as the second number of the page label.
     */
    private int totalSize;
    private TextView pageNumber, intelRead, timeToRead;
    private RelativeLayout descriptionView;
    private View itemView;
    private SocialSharingView socialSharingView;
    private FloatingActionButton floatingActionButton;
    private View contentPanel;

    /**
     * No arguments are attached; the item arrives through setItem, so after the system recreates
     * the fragment dataModel stays null until setItem is called again.
     */
    public static IntelItemFragment newInstance() {
        IntelItemFragment f = new IntelItemFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        itemView = inflater.inflate(R.layout.row_item_intel, container, false);
        // InitUI must run first, because setData writes into the views it looks up.
        InitUI();
        setData();
        return itemView;
    }

    private void InitUI() {

        pageNumber = (TextView) itemView.findViewById(R.id.intel_description_num);
        imghead = (ImageView) itemView.findViewById(R.id.intel_img);
        imgVideoPlayIcon = (ImageView) itemView.findViewById(R.id.iv_play_video);
        title = (TextView) itemView.findViewById(R.id.intel_title);
        description = (TextView) itemView.findViewById(R.id.intel_description);
        time = (TextView) itemView.findViewById(R.id.intel_time);
        intelRead = (TextView) itemView.findViewById(R.id.intel_read);
        descriptionView = (RelativeLayout) itemView.findViewById(R.id.description_text);
        socialSharingView = (SocialSharingView) itemView.findViewById(R.id.share_container);
        floatingActionButton = (FloatingActionButton) itemView.findViewById(R.id.fab);
        contentPanel = itemView.findViewById(R.id.contentPanel);
        timeToRead = (TextView) itemView.findViewById(R.id.time_to_read_txt);
        // The floating button is only changed for an IntelFragment parent showing mixed,
        // deep-linked or trending intel; otherwise it keeps its layout visibility. It is shown
        // exactly when the "fab" preference holds a valid string, which is also the URL the button
        // opens.
        if (getParentFragment() instanceof IntelFragment) {
            if (((IntelFragment) getParentFragment()).isMixIntel || ((IntelFragment) getParentFragment()).isDeepLink || ((IntelFragment) getParentFragment()).isFromTrending) {
                if (!CommonUtil.isValidString(CommonUtil.readPrefString(getActivity(), "fab"))) {
                    floatingActionButton.setVisibility(View.GONE);
                } else {
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Adds 3 px of extra spacing and multiplies line height by 1.3; the size 16 is in scaled
        // pixels.
        description.setLineSpacing(3, 1.3f);
        description.invalidate();
        description.setTextSize(16);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setItem do nothing.
                if (dataModel == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", getString(R.string.intel));
                intent.putExtra("fab", "intel");
                intent.putExtra("item_id", dataModel.getItemID());

                intent.putExtra("load_url", CommonUtil.readPrefString(getActivity(), "fab"));
                startActivity(intent);
            }
        });
        // Nothing happens when the activity is gone or the description is empty. Text is cut to
        // the first 300 characters, so a 450-character description shares characters 0 to 299.
        itemView.findViewById(R.id.intel_share).setOnClickListener(view -> {
            if (getActivity() == null) {
                return;
            }
            if (dataModel != null && dataModel != null && CommonUtil.isValidString(dataModel.getDescription())) {
                String description = dataModel.getDescription().length() > 300 ? dataModel.getDescription().substring(0, 300) : dataModel.getDescription();
                // Link creation failures end in a toast rather than a crash.
                try {
                    CommonUtil.createBranchLink(getActivity(), dataModel.getHref(), description, dataModel.getImageUrl(), "intel", dataModel.getItemID());
                    Tracker.sendEvent("home_intel_share");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Primes the inline sharing view with the same 300-character text the share button uses.
        try {
            if (dataModel != null && CommonUtil.isValidString(dataModel.getDescription())) {
                String description = dataModel.getDescription().length() > 300 ? dataModel.getDescription().substring(0, 300) : dataModel.getDescription();
                socialSharingView.setShareContent(dataModel.getHref(), description, dataModel.getImageUrl(), "intel", dataModel.getItemID());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getParentFragment() instanceof IntelFragment) {
                ((IntelFragment) getParentFragment()).arrayListItemId.add(dataModel.getItemID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @SuppressLint("SetTextI18n")
    private void setData() {
        // Without a model or host activity nothing is filled, leaving the layout's default texts.
        if (getActivity() == null || dataModel == null) {
            return;
        }
        // Event name and value are identical: whitespace runs in commodity and region become
        // underscores, so "Iron Ore" in "South Asia" logs N_Iron_Ore_South_Asia.
        Tracker.sendEventFirebase("N_" + dataModel.getFbCommodity().replaceAll("\\s+", "_") + "_" + dataModel.getRegionName().replaceAll("\\s+", "_"), "N_" + dataModel.getFbCommodity().replaceAll("\\s+", "_") + "_" + dataModel.getRegionName().replaceAll("\\s+", "_"));
        if (CommonUtil.isValidString(dataModel.getTimeToRead())) {
            timeToRead.setText(dataModel.getTimeToRead());
        }
        if (CommonUtil.isValidString(dataModel.getTitle())) {
            title.setText(dataModel.getTitle());
        }
        if (CommonUtil.isValidString(dataModel.getDescription())) {
            // The pattern is one group of three literal characters, so only the exact run "<>&" is
            // removed, not each character; the rest is parsed as HTML.
            String descriptionText = dataModel.getDescription().replaceAll("(<>&)", "");
            description.setText(Html.fromHtml(descriptionText));
        }


        // Zero gets a fixed "0 Read" label; other counts go through the insight_read string
        // resource.
        if (dataModel.getNoOfReads() == 0) {
            intelRead.setText("0 Read");
        } else {
            intelRead.setText(getActivity().getResources().getString(R.string.insight_read, dataModel.getNoOfReads()));
        }

        if (CommonUtil.isValidString(dataModel.getDatePublished())) {
            Log.d("datePublished", dataModel.getDatePublished() + "number");
            // Input must match "yyyy-MM-dd HH:mm:ss"; it is shown as day, short month and time
            // followed by " IST ".
            time.setText(CommonUtil.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM HH:mm", dataModel.getDatePublished()) + " IST ");
        } else {
            time.setText("");
        }

        // A single-item set always reads "1 of 1"; otherwise the item's own position is used, so
        // position 3 in a set of 7 gives "3 of 7".
        if (totalSize == 1) {
            pageNumber.setText(String.format(Locale.getDefault(), "%d" + " of " + "%d", 1, totalSize));
        } else {
            pageNumber.setText(String.format(Locale.getDefault(), "%d" + " of " + "%d", dataModel.getPosition(), totalSize));
        }

        try {
            // The play icon shows only for type "video", compared without regard to case.
            if (CommonUtil.isValidString(dataModel.getType()) && dataModel.getType().equalsIgnoreCase("video")) {
                imgVideoPlayIcon.setVisibility(View.VISIBLE);
            } else {
                imgVideoPlayIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Disk and memory caches are both skipped, so every view creation downloads the image
        // again.
        if (getActivity() != null && CommonUtil.isValidString(dataModel.getImageUrl())) {
            Glide.with(getActivity())
                    .load(dataModel.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imghead);
        }
        // Non-video items, and videos without a valid video URL, pass an empty path rather than
        // the image URL.
        imgVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";
                if (dataModel.getType().equalsIgnoreCase("video") && CommonUtil.isValidString(dataModel.getVideoUrl()))
                    url = dataModel.getVideoUrl();

                Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                intent.putExtra("imagepath", url);
                startActivity(intent);
            }
        });
        // A video without a valid video URL falls back to its image URL here.
        imghead.setOnClickListener(view -> {
            // Videos open their video url, everything else the image
            String url = "video".equalsIgnoreCase(dataModel.getType()) && CommonUtil.isValidString(dataModel.getVideoUrl()) ? dataModel.getVideoUrl() : dataModel.getImageUrl();

            Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
            intent.putExtra("imagepath", url);
            startActivity(intent);
        });


    }

    public String getYoutubeId(String youtubeUrl) {
        String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

    /**
     * Must be called before the view is created; later calls do not refresh views already filled.
     */
    public void setItem(Intel dataModel, int size) {
        this.dataModel = dataModel;
        this.totalSize = size;
    }

    public Intel getItem() {
        return dataModel;
    }


}
