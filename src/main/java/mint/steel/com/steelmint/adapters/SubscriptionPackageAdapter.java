/*
 * Shows one row per subscription package with its name and who activated it, plus a nested
 * two-column grid of that package's whatYouGet items. Each bind builds a new GridLayoutManager and
 * a new SubscriptionAdapter for the row's inner RecyclerView, so a recycled row always shows the
 * package it is bound to.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.SubscriptionResponse;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class SubscriptionPackageAdapter extends RecyclerView.Adapter<SubscriptionPackageAdapter.ViewHolder> {
    Context context;
    List<SubscriptionResponse.SubscriptionData.PackageDetails> packageDetails;
    /**
     * Holds only the nested adapter made by the latest bind; each bind overwrites it.
     */
    SubscriptionAdapter subscriptionAdapter;



    public SubscriptionPackageAdapter(Context context,List<SubscriptionResponse.SubscriptionData.PackageDetails> packageDetails){
        this.packageDetails=packageDetails;
        this.context=context;
    }

    @NonNull
    @Override
    public SubscriptionPackageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_subscription_details, parent, false);
        }
        return new SubscriptionPackageAdapter.ViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionPackageAdapter.ViewHolder holder, int position) {

        // Name and activation text are read from the package at this position, so the list must
        // not hold null entries.
        holder.packageName.setText(packageDetails.get(position).packageName);
        holder.activatedBy.setText(packageDetails.get(position).activatedBy);

        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,2));

        // A new nested adapter per bind means any state inside the previous one is dropped when a
        // row is reused.
        subscriptionAdapter=new SubscriptionAdapter(context,packageDetails.get(position).whatYouGet);
        holder.recyclerView.setAdapter(subscriptionAdapter);

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        int count=0;
        if(packageDetails!=null&& packageDetails.size()>0)
            count=packageDetails.size();

        return  count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SteelMintTextView packageName,activatedBy;
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            packageName=itemView.findViewById(R.id.package_name);
            recyclerView=itemView.findViewById(R.id.what_you_get_list);
            activatedBy=itemView.findViewById(R.id.activated_by);
        }
    }
}
