/*
 * Shows one advertisement: the inflated row holds the ad image, a button image and a progress bar,
 * and tapping the button acts on the ad's action value. The Intel model is stored by setItem in
 * dataModel. onCreateView inflates the row, binds the children through InitUI, and then calls
 * setData only when a model is present. setData loads the button image with Glide and the ad image
 * with Picasso, and attaches the click handler that opens a URL or hands the target to
 * DeepLinkHelper.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.DeepLinkHelper;

/**
 * Shows a single ad item built from an Intel model. setItem must be called before the view is
 * created; otherwise the item is left without data.
 */
public class IntelAdItemFragment extends Fragment {

    private ImageView imgAd;
    /**
     * Read by setData and by the click handler at tap time; getItem returns it unchanged.
     */
    private Intel dataModel;
    private View itemView;
    private ProgressBar pbLoadImage;
    private ImageView goAD;
    /**
     * Returns a fragment with no arguments, so the ad data can only arrive through setItem.
     */
    public static IntelAdItemFragment newInstance() {

        return new IntelAdItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup group, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.row_item_intel_ad, group,false);

        InitUI();

        // Without a model, no image is loaded and no click handler is attached, so the row keeps
        // whatever its layout defines.
        if (dataModel != null) {
            setData();
        }
        return itemView;
    }

    /**
     * Must run after itemView is inflated, because every lookup searches that view's children.
     */
    private void InitUI() {
        imgAd = itemView.findViewById(R.id.ad_img_intel);
        pbLoadImage = itemView.findViewById(R.id.progress_load_ad_image);
        goAD=itemView.findViewById(R.id.btn_goto_ad);
    }

    private void setData() {
        // The button is visible only when both the ad image and the URL or screen name pass
        // CommonUtil.isValidString.
        if (CommonUtil.isValidString(dataModel.getAdImage()) && CommonUtil.isValidString(dataModel.getUrlScreenName())){
            itemView.findViewById(R.id.btn_goto_ad).setVisibility(View.VISIBLE);
        }else {
            itemView.findViewById(R.id.btn_goto_ad).setVisibility(View.GONE);
        }

        if(CommonUtil.isValidString(dataModel.getButton_image())) {
            try {
                Log.d("adImageButtonClick","bImageURL"+dataModel.getButton_image());
                // Caching is disabled on disk and in memory, so the button image is fetched again
                // on every bind. A NullPointerException thrown here is printed and setData carries
                // on.
                Glide.with(getActivity())
                        .load(dataModel.getButton_image())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(goAD);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (CommonUtil.isValidString(dataModel.getAdImage())) {
            // The bar is shown before the request and hidden in both Picasso callbacks, so it
            // never stays up after the load ends.
            pbLoadImage.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(dataModel.getAdImage())
                    .into(imgAd, new Callback() {
                        @Override
                        public void onSuccess() {
                            pbLoadImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            pbLoadImage.setVisibility(View.GONE);
                            CommonUtil.showToast(getActivity(),"Failed to load Ad image...");
                        }
                    });
        } else {
            // With no ad image to load, the bar is hidden at once.
            pbLoadImage.setVisibility(View.GONE);
        }

        // The handler reads dataModel when the button is tapped, not when it is attached.
        itemView.findViewById(R.id.btn_goto_ad).setOnClickListener(view -> {

            // A tap after the fragment is detached does nothing.
            if (getActivity() == null) {
                return;
            }

            // A null action is treated like an unknown one. Any action other than the
            // two handled ones does nothing.
            switch (String.valueOf(dataModel.getAdAction())) {
                case "open_url":
                    if (getActivity() != null){
                        try {
                            if (CommonUtil.isValidString(dataModel.getUrlScreenName())) {
                                // Any exception from starting the viewer is printed rather than
                                // thrown, for example no app able to handle the URI.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataModel.getUrlScreenName())));
                            }else {
                                CommonUtil.showToast(getActivity(),"Document not available!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "open_screen":
                    // The stored URL or screen name is passed as is, with no validity check on
                    // this branch.
                    DeepLinkHelper.getInstance(getContext()).setDeepLink(dataModel.getUrlScreenName(),false);
                    break;
            }
        });

    }



    /**
     * Only stores the model; calling it after the view exists does not rebind the row.
     */
    public void setItem(Intel item) {
        this.dataModel = item;
    }

    public Intel getItem() {
        return dataModel;
    }
}
