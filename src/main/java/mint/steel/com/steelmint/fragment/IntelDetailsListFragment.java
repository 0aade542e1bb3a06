/*
 * Shows one intel item as a page in a swipeable detail view, and offers sharing, a browser
 * shortcut and full-screen media. The caller first hands over the item and the page count through
 * setItem. After that, onCreateView inflates the layout, binds the views and their click handlers
 * in InitUI, and then fills them from the item in setData. Several pieces read the item: the click
 * handlers, the share setup and the registration of the item id with a parent fragment. If no item
 * has been set, setData returns early and leaves the layout unfilled.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class IntelDetailsListFragment extends SuperFragment {
    private TextView title;
    private TextView time;
    private TextView intelRead;
    public TextView description;
    private ImageView imgPlayVideo;
    private ImageView imghead;
    public TextView pageNumber;
    private int checkedFontSizeItem = 0;
    String TAG = getClass().getSimpleName();
    private View itemView;
    private SocialSharingView socialSharingView;
    /**
     * Number of pages in the parent's list, used only to build the page label in setData.
     */
    private int totalSize;
    private Intel dataModel;
    private TextView timeToRead;
    private FloatingActionButton floatingActionButton;

    /**
     * Takes no arguments, so the item and page count must be supplied through setItem before the
     * fragment's view is created.
     */
    public static IntelDetailsListFragment newInstance() {
        IntelDetailsListFragment fragment = new IntelDetailsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        itemView = inflater.inflate(R.layout.row_item_intel, container, false);
        // InitUI must run first: setData writes into the view fields that InitUI looks up, and
        // those fields are null until then.
        InitUI();
        setData();

        return itemView;
    }


    private void InitUI() {
        pageNumber = itemView.findViewById(R.id.intel_description_num);
        imghead = itemView.findViewById(R.id.intel_img);
        title = itemView.findViewById(R.id.intel_title);
        intelRead = itemView.findViewById(R.id.intel_read);
        description = itemView.findViewById(R.id.intel_description);
        imgPlayVideo = itemView.findViewById(R.id.iv_play_video);
        time = itemView.findViewById(R.id.intel_time);
        socialSharingView = itemView.findViewById(R.id.share_container);
        floatingActionButton = itemView.findViewById(R.id.fab);
        timeToRead = itemView.findViewById(R.id.time_to_read_txt);

        // The browser button appears only when the "fab" preference holds a valid string, and that
        // same string is later sent as the page to load.
        if (!CommonUtil.isValidString(CommonUtil.readPrefString(getActivity(), "fab"))) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the in-app browser with this item's id, tagged as coming from the intel
                // screen.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", getString(R.string.intel));
                intent.putExtra("fab", "intel");
                intent.putExtra("item_id", dataModel.getItemID());
                intent.putExtra("load_url", CommonUtil.readPrefString(getActivity(), "fab"));
                startActivity(intent);
            }
        });

        itemView.findViewById(R.id.intel_share).setOnClickListener(view -> {
            if (getActivity() == null || dataModel == null) {
                return;
            }
            String description = "";
            // Share text is capped at the first 300 characters; a description of exactly 300 is
            // passed whole. A null description is shared as empty.
            if (dataModel.getDescription() != null && dataModel.getDescription().length() > 300) {
                description = dataModel.getDescription().substring(0, 300);
            } else if (dataModel.getDescription() != null) {
                description = dataModel.getDescription();
            }
            try {
                CommonUtil.createBranchLink(getActivity(), dataModel.getHref(),
                        description, dataModel.getImageUrl(),
                        "intel", dataModel.getItemID());
                // The share event is recorded only if link creation returns without throwing; on
                // failure the user sees a toast instead.
                Tracker.sendEvent("home_intel_share");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        });

        try {
            // Prepares the inline share bar with the same 300-character cap as the share button,
            // but only when the description is a valid string. Otherwise the bar is left
            // unconfigured.
            if (dataModel != null && CommonUtil.isValidString(dataModel.getDescription())) {
                String description = "";
                if (dataModel.getDescription().length() > 300) {
                    description = dataModel.getDescription().substring(0, 300);
                } else {
                    description = dataModel.getDescription();
                }
                socialSharingView.setShareContent(dataModel.getHref(), description,
                        dataModel.getImageUrl(), "intel", dataModel.getItemID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Adds this item's id to the list kept by whichever of the two known parent types
            // hosts this page. A null item makes getItemID throw, and the surrounding catch only
            // prints the error.
            if (getParentFragment() instanceof IntelInsightMixSlidingFragment) {
                ((IntelInsightMixSlidingFragment) getParentFragment()).arrayListItemId.add(dataModel.getItemID());
            }

            try {
                if (getParentFragment() instanceof IntelDetailsSwipeableFragment) {
                    ((IntelDetailsSwipeableFragment) getParentFragment()).arrayListItemId.add(dataModel.getItemID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds 3 extra pixels to each line and then multiplies line height by 1.3; the size is set
        // to 16 sp, and the font preference in setData may later change the text appearance.
        description.setLineSpacing(3.0f, 1.3f);
        description.invalidate();
        description.setTextSize(16);

    }

    /**
     * Gives up when the fragment is detached or no item was set, so a page without setItem stays
     * blank.
     */
    private void setData() {
        if (getActivity() == null) {
            return;
        }
        if (dataModel == null) {
            return;
        }
        // Builds a single analytics name from commodity and region, with each run of whitespace
        // turned into an underscore, and passes it as both arguments. For example, commodity "Iron
        // Ore" and region "North Zone" give "N_Iron_Ore_North_Zone".
        Tracker.sendEventFirebase("N_" + dataModel.getFbCommodity().replaceAll("\\s+", "_") + "_" + dataModel.getRegionName().replaceAll("\\s+", "_")
                , "N_" + dataModel.getFbCommodity().replaceAll("\\s+", "_") + "_" + dataModel.getRegionName().replaceAll("\\s+", "_"));
        title.setText(dataModel.getTitle());
        if (CommonUtil.isValidString(dataModel.getTimeToRead())) {
            timeToRead.setText(dataModel.getTimeToRead());
        }
        if (CommonUtil.isValidString(dataModel.getDescription())) {
            // Removes only the exact three-character sequence "<>&", then renders the remaining
            // markup as HTML.
            String text = dataModel.getDescription().replaceAll("(<>&)", "");
            description.setText(Html.fromHtml(text));


        }
        // Maps the stored font choice to a text style: 0 is medium, 1 small, 2 large and 3 extra
        // large. Any other value throws IllegalStateException during view creation.
        int checked = CommonUtil.getIntPrefs(getActivity(), "font");
        switch (checked) {
            case 0:
                description.invalidate();
                description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                break;
            case 1:
                description.invalidate();
                description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                break;
            case 2:
                description.invalidate();
                description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                break;
            case 3:
                description.invalidate();
                description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
        }

        // A zero count shows a fixed label; any other count goes through the formatted string
        // resource.
        if (dataModel.getNoOfReads() == 0) {
            intelRead.setText("0 Read");
        } else {
            intelRead.setText(getActivity().getResources().getString(R.string.insight_read, dataModel.getNoOfReads()));
        }

        // Converts the published time from the pattern yyyy-MM-dd HH:mm:ss to day, short month
        // name and time, and appends " IST ". A missing value clears the label.
        if (CommonUtil.isValidString(dataModel.getDatePublished())) {
            Log.d("datePublished", dataModel.getDatePublished() + "number");
            final String Date =
                    CommonUtil.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM HH:mm", dataModel.getDatePublished()) + " IST ";
            time.setText(Date);
        } else {
            time.setText("");
        }

        // With one page the label is always "1 of 1" whatever the item's position, and with zero
        // pages it is hidden. Otherwise the item's own position is used; for example, position 3
        // of 10 reads "3 of 10".
        if (totalSize == 1) {
            pageNumber.setText(String.format(Locale.getDefault(), "%d of %d", 1, totalSize));
        } else if (totalSize == 0) {
            pageNumber.setVisibility(View.GONE);
        } else {
            pageNumber.setText(String.format(Locale.getDefault(), "%d of %d", dataModel.getPosition(), totalSize));
        }
        try {
            // The play overlay shows only when the type is "video", compared without regard to
            // case.
            if (CommonUtil.isValidString(dataModel.getType()) && dataModel.getType().equalsIgnoreCase("video")) {
                imgPlayVideo.setVisibility(View.VISIBLE);

            } else {
                imgPlayVideo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getActivity() != null && CommonUtil.isValidString(dataModel.getImageUrl())) {
            // Both disk and memory caching are turned off, so Glide fetches the image again on
            // every bind.
            Glide.with(getActivity()).load(dataModel.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(imghead);
        }
        imgPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player screen is opened with an empty path unless the item is a video with a
                // valid video URL.
                String videoStreamURL = "";
                if (CommonUtil.isValidString(dataModel.getVideoUrl()) && dataModel.getType().equalsIgnoreCase("video")) {
                    videoStreamURL = dataModel.getVideoUrl();
                }
                Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                intent.putExtra("imagepath", videoStreamURL);
                startActivity(intent);

            }
        });

        imghead.setOnClickListener(view -> {
            // Tapping the header opens the video for video items that have a URL, and the image
            // URL otherwise. A null type is treated as not video.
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
            // Video id
            return matcher.group(1);
        }
        return null;

    }

    public void setItem(Intel toshow, int totalSize) {
        // Must be called before the view is created: onCreateView reads dataModel and totalSize
        // once, and the FAB and image click handlers dereference dataModel without a null
        // check.
        this.dataModel = toshow;
        this.totalSize = totalSize;
        // The log line reads the title, so passing a null item throws here.
        Log.d("setDummyItem:", "Title" + dataModel.getTitle());
    }

    /**
     * Returns the item given to setItem, or null if none was set.
     */
    public Intel getItem() {
        return dataModel;
    }
}
