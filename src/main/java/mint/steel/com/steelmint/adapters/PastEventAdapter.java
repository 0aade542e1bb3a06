/*
 * Drives an expandable timeline of past events with two kinds of group row and one kind of child
 * row. getGroupViewType marks TopEventParentModel groups as surface-event rows and every other
 * group as a header. isGroup tells the base adapter which view types are groups, and
 * onCreateGroupViewHolder and onBindGroupViewHolder use the same type to pick and cast the holder.
 * Child rows come from the events inside PastEventParentModel groups. Taps on an event row go to
 * the EventItemClickListener, and taps on a banner image open SlidingDetailsActivity with the
 * image URL.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.viewholders.PastEventChildViewHolder;
import mint.steel.com.steelmint.adapters.viewholders.PastEventParentSurfaceEventViewHolder;
import mint.steel.com.steelmint.adapters.viewholders.PastEventParentViewHolder;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.PastEventParentModel;
import mint.steel.com.steelmint.model.TopEventParentModel;
import mint.steel.com.steelmint.model.parcelable.BannerParcelable;
import mint.steel.com.steelmint.model.parcelable.EventChildModel;
import mint.steel.com.steelmint.util.CommonUtil;

public class PastEventAdapter extends MultiTypeExpandableRecyclerViewAdapter<GroupViewHolder, PastEventChildViewHolder> {

    /**
     * isGroup reports only these two values as group types, so any other view type is handled as a
     * child row.
     */
    public static int VIEW_TYPE_HEAD_EVENT = 3;
    public static int VIEW_TYPE_HEAD = 4;

    private Activity activity = null;
    /**
     * May stay null; each click path checks it before calling.
     */
    private EventItemClickListener listener = null;

    public PastEventAdapter(Activity activity, List<? extends ExpandableGroup> pastEventParentList, EventItemClickListener listener) {
        super(pastEventParentList);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Surface-event groups reuse the child row layout, while other groups get the header layout;
     * views are inflated with no parent, so layout attributes on the root element are not applied.
     */
    @NonNull
    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GroupViewHolder holder;
        if (viewType == VIEW_TYPE_HEAD_EVENT) {
            View view = inflater
                    .inflate(R.layout.row_item_past_event, null, false);
            holder = new PastEventParentSurfaceEventViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.header_item_past_event, null,
                    false);
            holder = new PastEventParentViewHolder(view);
        }
        return holder;
    }

    /**
     * Every child uses the same row layout, whatever the view type.
     */
    @NonNull
    @Override
    public PastEventChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_item_past_event, null,
                false);
        return new PastEventChildViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(PastEventChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Only children of PastEventParentModel groups are bound; the child index selects the
        // event within that group's items.
        if (group instanceof PastEventParentModel) {
            PastEventParentModel model = (PastEventParentModel) group;
            EventChildModel item = model.getItems().get(childIndex);
            // Only the first banner is used; with no banners the image and its click listener are
            // cleared.
            Glide.with(activity).clear(holder.imageThumb);
            holder.imageThumb.setOnClickListener(null);
            if (!item.getBanner().isEmpty()) {
                BannerParcelable bannerData = item.getBanner().get(0);
                // Only banners of type "image", in any case, with a non-empty URL are loaded,
                // center-cropped into the thumbnail.
                if (bannerData.getType().equalsIgnoreCase("image") && !bannerData.getUrl().isEmpty()) {

                    Glide.with(activity).load(bannerData.getUrl())
                            .addListener(new RequestListener<Drawable>() {
                                // Both callbacks return false, so Glide still handles the failure
                                // or sets the image on the target as usual; the ready callback
                                // only logs the view's size.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.d("TAG", "image size: " + holder.imageThumb.getWidth() + "x" + holder.imageThumb.getHeight());
                                    return false;
                                }
                            })
                            .centerCrop()
                            .into(holder.imageThumb);
                }
                // Set for any first banner, image or not; the tap opens SlidingDetailsActivity
                // with the URL under "imagepath" only when isValidString accepts it.
                holder.imageThumb.setOnClickListener(v -> {
                    if (CommonUtil.isValidString(bannerData.getUrl())) {
                        Intent intent = new Intent(activity, SlidingDetailsActivity.class);
                        intent.putExtra("imagepath", bannerData.getUrl());
                        activity.startActivity(intent);
                    }
                });
            }

            holder.txtTitle.setText(item.getTitle());
            holder.txtTimelineDate.setText(item.getDisplayDate());
            holder.txtEventType.setText(CommonUtil.toCamelCase(item.getTypeOfEvent()));
            // Tapping the row reports the event object itself, not its position.
            holder.parentView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEventItemClick(item.getEvent());
                }
            });
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        // The branch relies on getGroupViewType: a header group is cast to PastEventParentModel
        // and a surface group to TopEventParentModel, so a header group of any other class throws
        // ClassCastException here.
        if (getGroupViewType(flatPosition, group) == VIEW_TYPE_HEAD) {
            PastEventParentModel model = (PastEventParentModel) group;
            PastEventParentViewHolder pastEventParentViewHolder = (PastEventParentViewHolder) holder;
            pastEventParentViewHolder.setGroupName(group.getTitle());
            pastEventParentViewHolder.timelineDate.setText(model.getTimeLineDate());
        } else {
            TopEventParentModel model = (TopEventParentModel) group;
            EventChildModel item = model.getEventData();
            PastEventParentSurfaceEventViewHolder topSurfaceEventViewHolder = (PastEventParentSurfaceEventViewHolder) holder;
            // An event with no banners has no banner data to show.
            BannerParcelable bannerData = item.getBanner().isEmpty() ? null : item.getBanner().get(0);
            // The image is cleared first, so a recycled row does not keep an earlier event's image.
            Glide.with(activity).clear(topSurfaceEventViewHolder.imageThumb);

            // The log reports the view's size when the load is requested, before the image
            // arrives.
            if (bannerData != null && bannerData.getType().equalsIgnoreCase("image") && !bannerData.getUrl().isEmpty()) {
                Glide.with(activity).load(bannerData.getUrl()).centerCrop().into(topSurfaceEventViewHolder.imageThumb);
                Log.d("TAG", "image size: " + topSurfaceEventViewHolder.imageThumb.getWidth() + "x" + topSurfaceEventViewHolder.imageThumb.getHeight());
            }

            topSurfaceEventViewHolder.imageThumb.setOnClickListener(v -> {
                if (bannerData != null && CommonUtil.isValidString(bannerData.getUrl())) {
                    Intent intent = new Intent(activity, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", bannerData.getUrl());
                    activity.startActivity(intent);
                }
            });

            topSurfaceEventViewHolder.txtTitle.setText(item.getTitle());
            topSurfaceEventViewHolder.txtTimelineDate.setText(item.getDisplayDate());
            // A true getiAttended shows "Attended", false shows "Not Attended".
            topSurfaceEventViewHolder.txtAttended.setText((item.getiAttended()) ? "Attended" : "Not Attended");
            // Set on every bind, replacing any group click listener the holder had; a tap reports
            // the event and returns whether the group is currently expanded.
            topSurfaceEventViewHolder.setOnGroupClickListener(flatPos -> {
                if (listener != null) {
                    listener.onEventItemClick(item.getEvent());
                }

                return isGroupExpanded(flatPos);
            });
        }
    }

    @Override
    public int getGroupViewType(int position, ExpandableGroup group) {
        // Any group that is not a TopEventParentModel is treated as a header.
        if (group instanceof TopEventParentModel) {
            return VIEW_TYPE_HEAD_EVENT;
        } else {
            return VIEW_TYPE_HEAD;
        }
    }

    @Override
    public boolean isGroup(int viewType) {
        return viewType == VIEW_TYPE_HEAD_EVENT || viewType == VIEW_TYPE_HEAD;
    }

    public void clear() {

    }
}
