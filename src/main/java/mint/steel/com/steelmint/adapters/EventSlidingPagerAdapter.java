/*
 * Pages through event banners, inflating one view per page, adding it to the pager's container and
 * removing it again when the page is destroyed. Banners typed image, in any letter case, show
 * their URL image with the play icon hidden; all other types show their thumbnail with the play
 * icon visible. Tapping any page opens SlidingDetailsActivity with the banner's URL.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.model.Banner;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventSlidingPagerAdapter extends PagerAdapter {
    Context context;
    List<Banner>list;
    LayoutInflater layoutInflater;

    public EventSlidingPagerAdapter(Context context, List<Banner>listImages) {
        this.context=context;
        this.list=listImages;
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view=layoutInflater.inflate(R.layout.row_item_sliding_adapter,container,false);
        ImageView imageView=(ImageView)view.findViewById(R.id.banner_image_view);
        final ImageView isPlay=(ImageView)view.findViewById(R.id.iv_play_video);

        if(list.get(position).getType().equalsIgnoreCase("image")){

            isPlay.setVisibility(View.GONE);
            String imageUrl = list.get(position).getUrl();
            if (imageUrl != null)
                if(CommonUtil.isValidString(imageUrl)) {
                    Picasso.get().load(imageUrl).fit().into(imageView);
                }

        }else {
            isPlay.setVisibility(View.VISIBLE);
            String thumbImage = list.get(position).getThumbImage();
            // A null thumbnail leaves the image view empty while the play icon still shows.
            if (thumbImage != null)
                Picasso.get().load(thumbImage).fit().into(imageView);
        }

        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, SlidingDetailsActivity.class);
            // Video banners pass their URL here too, not their thumbnail.
            intent.putExtra("imagepath", list.get(position).getUrl());
            context.startActivity(intent);
        });


        container.addView(view);
        return view;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the row layout to be a FrameLayout.
        FrameLayout layout=(FrameLayout)object;
        container.removeView(layout);
    }
}
