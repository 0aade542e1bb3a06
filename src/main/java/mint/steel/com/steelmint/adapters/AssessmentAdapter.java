/*
 * Shows a list of labelled assessment values, one row per entry in the given list, looking up each
 * row's value in the map by that title. The list fixes which titles appear and in what order, and
 * the map only supplies the text. A "methodology" row with a usable value replaces its text with a
 * PDF button. The button opens that value as a URL in a web-view screen through the hosting
 * MainActivity.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.AssessmentFragment;
import mint.steel.com.steelmint.fragment.WebViewFragment;
import mint.steel.com.steelmint.util.CommonUtil;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.ViewHolder> {

    Context context;
    LinkedHashMap<String, String> map;
    AssessmentFragment fragment;
    List<String> list;

    public AssessmentAdapter(Context context, AssessmentFragment fragment, LinkedHashMap<String, String> map, List<String> listLifeCycleStage) {
        this.context = context;
        this.fragment = fragment;
        this.map = map;
        this.list = listLifeCycleStage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
            itemView = inflater.inflate(R.layout.adapter_assessment, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Titles that appear only in the map are never shown, because rows are driven by the list
        // and the map is only looked up.
        String title = list.get(position);
        String value = map.get(title);
        holder.txtTitle1.setText(title);
        holder.txtValue1.setText(value);

        // Both comparisons ignore case, so a title "Methodology" with the value "Hidden" takes the
        // else branch and shows "Hidden" as plain text.
        if (title.equalsIgnoreCase("methodology") && CommonUtil.isValidString(value) && !value.equalsIgnoreCase("hidden")) {
            holder.txtValue1.setVisibility(View.GONE);
            holder.pdfBtn.setVisibility(View.VISIBLE);
            holder.pdfBtn.setOnClickListener(v -> {
               // The URL is read from the map again at tap time rather than at bind time, so a map
               // change made after binding is picked up.
               showPdf(map.get(list.get(position)));
            });
        } else {
            // Holders are recycled, so this branch must restore the text view and remove the
            // listener and button that an earlier methodology binding may have left on this
            // holder.
            holder.txtValue1.setVisibility(View.VISIBLE);
            holder.pdfBtn.setOnClickListener(null);
            holder.pdfBtn.setVisibility(View.GONE);
        }


    }


    /**
     * Opens pdfUrl in a new WebViewFragment titled "Methodology", passing the URL and title in a
     * Bundle.
     */
    private void showPdf(String pdfUrl){
        try {
            Bundle bundles = new Bundle();
            bundles.putString("BUNDLE_WEBVIEW_URL", pdfUrl);
            bundles.putString("WEBVIEW_TITLE", "Methodology");
            ((MainActivity) context).gotoFragment(new WebViewFragment(), bundles, "Methodology", context);
        } catch (Exception e) {
            // Any exception is logged and reported to the user as a "Document not available"
            // toast. This includes the ClassCastException thrown when context is not a
            // MainActivity.
            e.printStackTrace();
            CommonUtil.showToast(context, "Document not available...");
        }

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle1, txtValue1;
        ImageView pdfBtn;


        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle1 = itemView.findViewById(R.id.txt_assessment_data_title1);
            txtValue1 = itemView.findViewById(R.id.txt_assessment_data_value1);
            pdfBtn = itemView.findViewById(R.id.btn_pdf);
        }
    }

}
