/*
 * Builds pages on demand. instantiateItem inflates a row, loads the URL at that position with
 * Picasso and adds the view to the container. destroyItem later removes that same view, which also
 * serves as the page key that isViewFromObject compares.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Photo gallery of an accommodation, one image per page in the banner row layout (its play icon
 * stays hidden). Tapping a photo opens it in the zoomable viewer.
 */
public class EventAccoSlidingViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> images;
    private LayoutInflater layoutInflater;

    public EventAccoSlidingViewPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of throwing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.row_item_sliding_adapter, container, false);
        ImageView imageView = view.findViewById(R.id.banner_image_view);
        view.findViewById(R.id.iv_play_video).setVisibility(View.GONE);

        // A blank or null URL skips loading. The page still exists, with an empty image, and can
        // still be tapped.
        String imageUrl = images.get(position);
        if (CommonUtil.isValidString(imageUrl)) {
            Picasso.get().load(imageUrl).fit().into(imageView);
        }
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, SlidingDetailsActivity.class);
            // The viewer gets the URL under "imagepath" even when it is blank, because the click
            // handler does not check it.
            intent.putExtra("imagepath", images.get(position));
            context.startActivity(intent);
        });

        // Inflation used attachToRoot false, so the page has to be added here; destroyItem undoes
        // this.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
