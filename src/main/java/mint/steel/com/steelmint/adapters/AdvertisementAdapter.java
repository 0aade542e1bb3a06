/*
 * Binds advertisement entries into rows of a RecyclerView, each showing a thumbnail loaded with
 * Glide and a play icon for video entries. Tapping the play icon opens SlidingDetailsActivity with
 * the video URL. Tapping the image routes by the entry's ad_action to an in-app screen through
 * MainActivity.gotoFragment, to an external view intent, or to SlidingDetailsActivity. The list is
 * held by reference and replaced whole through updateItem, which redraws every row. In-app
 * navigation casts the context to MainActivity, so those ads need the adapter to be created with
 * that activity.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.BookmarksFragment;
import mint.steel.com.steelmint.fragment.EventHomeFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.InsightFragment;
import mint.steel.com.steelmint.fragment.IntelFragment;
import mint.steel.com.steelmint.fragment.MagazineFragment;
import mint.steel.com.steelmint.fragment.PortfolioFragment;
import mint.steel.com.steelmint.fragment.PriceListFragment;
import mint.steel.com.steelmint.fragment.ProfilePreferencesFragment;
import mint.steel.com.steelmint.fragment.RegisterFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.TendersFragment;
import mint.steel.com.steelmint.fragment.UpgradeFragment;
import mint.steel.com.steelmint.model.AdvertisementModel;
import mint.steel.com.steelmint.util.CommonUtil;

public class AdvertisementAdapter extends RecyclerView.Adapter<AdvertisementAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and binding read it directly, and updateItem
     * replaces it.
     */
    ArrayList<AdvertisementModel.Data> photoStoriesUpdatesViewModels;
    private Context context;
    private HomeFragment fragment;

    public AdvertisementAdapter(Context context, ArrayList<AdvertisementModel.Data> photoStoriesUpdatesViewModels, HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.photoStoriesUpdatesViewModels = photoStoriesUpdatesViewModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the promotion layout without attaching it to the parent, as RecyclerView
        // requires; the row holds an ad image and a play icon.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.promotion, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The listeners below capture this entry and are set again on every bind, so a recycled
        // holder always acts on the row it now shows.
        final AdvertisementModel.Data gallery = photoStoriesUpdatesViewModels.get(position);

        // Type compares case-insensitively, so "v" and "V" both mark a video and show the play
        // icon; any other type hides it.
        if (gallery.type.equalsIgnoreCase("V"))
            holder.playIcon.setVisibility(View.VISIBLE);
        else
            holder.playIcon.setVisibility(View.GONE);

        // No load starts when the thumbnail string fails CommonUtil.isValidString.
        if (CommonUtil.isValidString(gallery.thumbnailImage))
            Glide.with(context).load(gallery.thumbnailImage).into(holder.image);

        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is only visible for videos; for any other type a tap would send an
                // empty string rather than the thumbnail.
                String path = gallery.type.equalsIgnoreCase("V") ? gallery.adImageVideoUrl : "";
                Intent i = new Intent(context, SlidingDetailsActivity.class);
                i.putExtra("imagepath", path);
                context.startActivity(i);
            }
        });
        // ad_action selects one of three routes; any value other than open_screen or open_url,
        // compared case-insensitively, falls through to the detail viewer.
        holder.image.setOnClickListener(view -> {
            if(gallery.ad_action.equalsIgnoreCase("open_screen")) {
                // Screen names match case-sensitively, unlike ad_action, and a name with no case
                // here does nothing. Each case passes the adapter's class name as the tag argument
                // of gotoFragment.
                switch (gallery.url_screen_name) {
                    case "insight": {
                        ((MainActivity) context).gotoFragment(new InsightFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "portfolio": {
                        ((MainActivity) context).gotoFragment(new PortfolioFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "bookmark": {
                        ((MainActivity) context).gotoFragment(new BookmarksFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "pref_screen": {
                        // Only the preferences screen gets arguments, with BUNDLE_FILTER set to
                        // Profile.
                        Bundle args = new Bundle();
                        args.putString("BUNDLE_FILTER", "Profile");
                        ((MainActivity) context).gotoFragment(new ProfilePreferencesFragment(), args, getClass().getName(), context);
                        break;
                    }
                    case "price": {
                        ((MainActivity) context).gotoFragment(new PriceListFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "intel": {
                        ((MainActivity) context).gotoFragment(new IntelFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "event": {
                        ((MainActivity) context).gotoFragment(new EventHomeFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "magazine": {
                        ((MainActivity) context).gotoFragment(new MagazineFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "upgrade": {
                        ((MainActivity) context).gotoFragment(new UpgradeFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "tender": {
                        ((MainActivity) context).gotoFragment(new TendersFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "report": {
                        ((MainActivity) context).gotoFragment(new ReportsFragment(), null, getClass().getName(), context);
                        break;
                    }
                    case "buynow": {
                        ((MainActivity) context).gotoFragment(new RegisterFragment(), null, getClass().getName(), context);
                        break;
                    }
                }
            }else if(gallery.ad_action.equalsIgnoreCase("open_url")) {

                // Any exception from parsing or starting the view intent, such as no app able to
                // handle the URI, is printed rather than thrown, so the tap has no visible effect.
                try {
                    // For open_url the address travels in url_screen_name, the same field that
                    // holds screen names for open_screen.
                    if (CommonUtil.isValidString(gallery.url_screen_name)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gallery.url_screen_name));
                        context.startActivity(intent);
                    } else {
                        CommonUtil.showToast(context, "Document not available!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                // Example: type "V" sends adImageVideoUrl; type "I" sends thumbnailImage, so the
                // viewer shows the same picture as the row.
                String path = gallery.type.equalsIgnoreCase("V") ? gallery.adImageVideoUrl : gallery.thumbnailImage;
                Intent i = new Intent(context, SlidingDetailsActivity.class);
                i.putExtra("imagepath", path);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry; unlike the alert adapters there is no row cap.
        return photoStoriesUpdatesViewModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image, playIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ad_image_view);
            playIcon = itemView.findViewById(R.id.iv_play_video);
        }
    }

    /**
     * Swaps the list and calls notifyDataSetChanged, so every visible row rebinds even if only a
     * few entries changed.
     */
    public void updateItem(ArrayList<AdvertisementModel.Data> photoStoriesUpdatesViewModels) {
        this.photoStoriesUpdatesViewModels = photoStoriesUpdatesViewModels;
        notifyDataSetChanged();
    }
}
