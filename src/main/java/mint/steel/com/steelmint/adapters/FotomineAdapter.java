/*
 * Shows the gallery entries of a photo-stories response as images in a RecyclerView and marks
 * video entries with a play icon. Tapping an image opens SlidingDetailsActivity and passes one URL
 * under the "imagepath" extra: the video URL for videos, otherwise the main image URL. The item
 * count follows the gallery list and is zero when the data or its gallery is null or empty.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.model.PhotoStoriesResponse;
import mint.steel.com.steelmint.model.PhotoStoriesUpdatesViewModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;

public class FotomineAdapter extends RecyclerView.Adapter<FotomineAdapter.ViewHolder> {
    private Context context;
    private HomeFragment fragment;
    private PhotoStoriesResponse.Data photoList;
    ArrayList<PhotoStoriesUpdatesViewModel> photoStoriesUpdatesViewModels;

    final int radius = 0;
    final int margin = 0;
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);

    public FotomineAdapter(Context context, PhotoStoriesResponse.Data photoList) {
        this.context = context;
        this.photoList = photoList;
        this.fragment = fragment;
    }

    public FotomineAdapter(Context context, PhotoStoriesResponse.Data photoList, HomeFragment fragment) {
        this.context = context;
        this.photoList = photoList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        if (layoutInflater != null) {
            v = layoutInflater.inflate(R.layout.fotomine_adapter_layout, viewGroup, false);
        }
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Binding relies on getItemCount having returned a non-zero count, which happens only when
        // photoList and its gallery are both non-null.
        final PhotoStoriesResponse.Gallery gallery = photoList.gallery.get(i);

        // A type of "V", in either case, marks a video. Visibility is set in both branches so a
        // recycled row does not keep a stale play icon.
        if (gallery.type.equalsIgnoreCase("V")) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else
            viewHolder.playIcon.setVisibility(View.GONE);

        // The image loads only for a valid URL. Otherwise any pending load is cancelled and the
        // recycled ImageView is cleared.
        if (CommonUtil.isValidString(gallery.mainImage)) {
            // The image is loaded with Glide.
            Glide.with(context).load(gallery.mainImage).into(viewHolder.image);
        } else {
            Glide.with(context).clear(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
        }

        // The listener captures this row's gallery entry, so the URL is chosen when the tap
        // happens, using that entry's type.
        viewHolder.image.setOnClickListener(view -> {
            // A video passes videoUrl and anything else passes mainImage, under the same extra
            // key, so the receiving activity gets a single path either way.
            String imagePath = gallery.type.equalsIgnoreCase("V") ? gallery.videoUrl : gallery.mainImage;
            Intent intent = new Intent(context, SlidingDetailsActivity.class);
            intent.putExtra("imagepath", imagePath);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Returns the gallery size when the data and its gallery are present, and 0 when either is
        // null or the gallery is empty.
        if (photoList != null && photoList.gallery != null && photoList.gallery.size() > 0)
            return photoList.gallery.size();
        else
            return 0;
    }


    /**
     * Looks up the image, progress bar and play icon once per inflated row so binding can skip
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        ProgressBar progressBar;
        private ImageView playIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.fotomine_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play_video);
        }
    }
}
