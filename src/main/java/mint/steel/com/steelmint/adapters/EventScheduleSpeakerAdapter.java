/*
 * Shows the speakers of one topic in a row, each with name, designation, company and an avatar.
 * The avatar starts as a colored letter tile and is replaced by the thumbnail if one loads;
 * tapping it opens the image full screen. Tapping the row looks up the full Speaker record by name
 * in a JSON list kept in shared preferences. It then opens that speaker's detail screen and
 * finishes the current activity.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventSpeakerDetailActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.SpeakersInner;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventScheduleSpeakerAdapter extends RecyclerView.Adapter<EventScheduleSpeakerAdapter.ScheduleSpeakerViewHolder> {

    private Context mContext;
    private List<SpeakersInner> speakers;

    /**
     * Rebuilt from shared preferences on every bind; holds the full Speaker records that rows are
     * matched against by name.
     */
    private List<Speaker> speakerList;
    private boolean fromSpeaker;

    public EventScheduleSpeakerAdapter(Context mContext, List<SpeakersInner> speakers, boolean fromSpeaker) {
        this.mContext = mContext;
        this.speakers = speakers;
        this.fromSpeaker = fromSpeaker;
    }

    @NonNull
    @Override
    public ScheduleSpeakerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_event_schedule_speaker, parent, false);

        return new ScheduleSpeakerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull mint.steel.com.steelmint.adapters.EventScheduleSpeakerAdapter.ScheduleSpeakerViewHolder holder, int position) {
        final SpeakersInner item = speakers.get(position);
        speakerList = new ArrayList<>();
        speakerList= getList();
        String name = item.getName();
        String designation = item.getDesignation();
        String company = item.getCompany();

        holder.txtName.setText(name);
        holder.txtDesignation.setText(designation);
        holder.txtCompany.setText(company);
        String thumbImg = item.getThumbImg();
        try {
            // An empty or null name makes this throw; the catch then leaves the avatar with
            // whatever image the recycled view already had.
            String firstLetter = String.valueOf(item.getName().trim().charAt(0));
            // The color depends only on the position, so a given index gets the same color on
            // every bind.
            int color = ColorGenerator.MATERIAL.getColor(position);
            TextDrawable textDrawable = TextDrawable.builder().beginConfig().width(40).height(40).endConfig().buildRect(firstLetter, color);
            holder.ivDp.setImageDrawable(textDrawable);
            if (!TextUtils.isEmpty(thumbImg)) {
                // The letter tile serves as both placeholder and error image, so a failed download
                // keeps the tile.
                Picasso.get().load(thumbImg).error(textDrawable).placeholder(textDrawable).into(holder.ivDp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.ivDp.setOnClickListener(v -> {
            // A tap does nothing when there is no valid thumbnail URL.
            if (CommonUtil.isValidString(thumbImg)) {
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", thumbImg);
                mContext.startActivity(intent);
            }

        });
        Speaker speaker = null;
        if (speakerList!=null && name!=null) {
            // The loop does not stop at the first hit, so when names repeat, the last matching
            // Speaker is used. With no match or no list, speaker stays null and the row tap does
            // nothing.
            for (Speaker s : speakerList) {
                if (name.equals(s.getName())) {
                    speaker = s;
                }
            }
        }

        Speaker speakerFinal = speaker;
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speakerFinal != null) {
                    Intent intent = new Intent(mContext, EventSpeakerDetailActivity.class);
                    intent.putExtra("speaker", speakerFinal);
                    intent.putExtra("from_schedule", true);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    /**
     * Replaces the list reference instead of copying into it.
     */
    public void updateDataList(List<SpeakersInner> speakers) {
        this.speakers = speakers;
        notifyDataSetChanged();
    }

    static class ScheduleSpeakerViewHolder extends RecyclerView.ViewHolder {
        TextView txtDesignation;
        TextView txtCompany;
        TextView txtName;
        ImageView ivDp;
        View parentView;

        ScheduleSpeakerViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
            txtName = itemView.findViewById(R.id.tv_speaker_name);
            txtDesignation = itemView.findViewById(R.id.tv_speaker_designation);
            txtCompany = itemView.findViewById(R.id.tv_speaker_company);
            ivDp = itemView.findViewById(R.id.iv_speaker_dp);
        }
    }

    public List<Speaker> getList() {
        // Mode 0 is private mode; the file name Preference and the key SPEAKER_LIST must match
        // wherever the list is saved.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Preference", 0);
        sharedPreferences.edit();

        List<Speaker> speakerList = new ArrayList<>();
        String speakerJson = sharedPreferences.getString("SPEAKER_LIST", null);
        // With no stored JSON, an empty list is returned; stored JSON of null parses to null,
        // which the bind checks for.
        if (speakerJson != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Speaker>>() {
            }.getType();
            speakerList = gson.fromJson(speakerJson, type);
        }
        return speakerList;

    }
}
