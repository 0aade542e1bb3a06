/*
 * Lists FAQ entries in a RecyclerView, filling each row with its question, its answer and a
 * numbered "Qn." label. A tap on the question area expands or collapses that row's answer.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.FAQResponse;

public class FAQ_Adapter extends RecyclerView.Adapter<FAQ_Adapter.ViewHolder> {
    Context context;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    List<FAQResponse.Data.QA> faqList;

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView question, answer;
        ImageView plus,minus;
        TextView Q;
        RelativeLayout qLayout;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);

             question = (TextView)itemView.findViewById(R.id.question);
             answer =  (TextView)itemView.findViewById(R.id.answer);
             plus = itemView.findViewById(R.id.plus);
             minus = itemView.findViewById(R.id.minus);
             Q = itemView.findViewById(R.id.q);
             qLayout = itemView.findViewById(R.id.question_plus);
             divider = itemView.findViewById(R.id.divider);
        }
    }

    public FAQ_Adapter(Context context, List<FAQResponse.Data.QA> quesList) {
        this.context=context;
        this.faqList=quesList;
    }

    @Override
    public FAQ_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated against the parent for its layout parameters but not attached; RecyclerView
            // adds the row itself.
            view = inflater.inflate(R.layout.adapter_faq,parent,false);
        } else {
            view = null;
        }
        setListener();
        return new FAQ_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FAQ_Adapter.ViewHolder holder, int position) {
        holder.question.setText(faqList.get(position).question);
        holder.answer.setText(faqList.get(position).answer);
        // The expanded state lives only in the visibility of the plus and minus icons: a visible
        // plus means collapsed, so a tap shows minus and the answer, and the next tap reverts
        // both.
        holder.qLayout.setOnClickListener(view -> {
            if (holder.plus.getVisibility()== View.VISIBLE){
                holder.minus.setVisibility(View.VISIBLE);
                holder.plus.setVisibility(View.GONE);
                holder.answer.setVisibility(View.VISIBLE);

            }else {
                holder.plus.setVisibility(View.VISIBLE);
                holder.minus.setVisibility(View.GONE);
                holder.answer.setVisibility(View.GONE);
            }
        });
        // Numbers start at 1 and follow the adapter position: position 0 shows "Q1. " and position
        // 4 shows "Q5. ". Digits are formatted for the device's default locale.
        holder.Q.setText(String.format(Locale.getDefault(), "Q%d. ",position+1));
    }

    @Override
    public int getItemCount() {
        // faqList must be non-null; its size is the row count.
        return faqList.size();
    }

    private void setListener() {

    }

}
