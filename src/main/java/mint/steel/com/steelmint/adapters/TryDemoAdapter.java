/*
 * Shows demo packages as selectable cards and highlights the one whose index is in positionNew.
 * Each time the highlighted card is bound, it reports its package ID, group ID and name to the
 * TryDemoInterface. A tap on any card moves positionNew to that card, reports the pick and redraws
 * every row. The info icon passes the package's recommendation text to the same interface, and
 * updateData swaps in a new list and redraws.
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

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.TryDemoInterface;
import mint.steel.com.steelmint.model.TryDemoPackageResponse;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class TryDemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so binding and getItemCount see any change to it
     * after the next notify call.
     */
    List<TryDemoPackageResponse.Data> dataList;
    /**
     * Index of the highlighted card; -1 matches no position, so no card is highlighted unless the
     * constructor passes a real index.
     */
    int positionNew = -1;
    TryDemoInterface tryDemoInterface;


    public TryDemoAdapter(Context context, List<TryDemoPackageResponse.Data> dataList, int positionNew, TryDemoInterface tryDemoInterface) {
        this.context = context;
        this.dataList = dataList;
        this.positionNew = positionNew;
        this.tryDemoInterface = tryDemoInterface;
    }

    /**
     * Looks up each child view once per inflated row, so binding only has to set values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        ImageView checkmarkImage;
        SteelMintTextView currencyCode, perMonth, packageType;
        RelativeLayout checkmarkLayout, headerView;
        TextView price;
        ImageView infoIcon;

        public ViewHolder(View view) {
            super(view);
            parentView = view;
            headerView = (RelativeLayout) view.findViewById(R.id.package_layout);
            checkmarkLayout = (RelativeLayout) view.findViewById(R.id.check_mark_layout);
            checkmarkImage = (ImageView) view.findViewById(R.id.check_mark);
            price = view.findViewById(R.id.price_tv);
            packageType = view.findViewById(R.id.package_type);
            currencyCode = view.findViewById(R.id.currencyCode);
            perMonth = view.findViewById(R.id.month);
            infoIcon = view.findViewById(R.id.iv_info_icon);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return getViewHolder(parent, inflater);
    }


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder vh;
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's size parameters apply.
        View v = inflater.inflate(R.layout.package_sliding_adapter_trydemo, parent, false);
        vh = new TryDemoAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TryDemoAdapter.ViewHolder viewHolder = (TryDemoAdapter.ViewHolder) holder;
        final TryDemoPackageResponse.Data tryDemoPackageResponse = dataList.get(position);

        // Only the exact text "0" hides price, symbol and per-month label, so "0.00" would still
        // show; INVISIBLE keeps their space in the layout, and the else branch sets VISIBLE again
        // because a recycled holder may have been hidden for an earlier free package.
        if (tryDemoPackageResponse.amountPerMonth.equalsIgnoreCase("0")) {
            viewHolder.price.setVisibility(View.INVISIBLE);
            viewHolder.currencyCode.setVisibility(View.INVISIBLE);
            viewHolder.perMonth.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.currencyCode.setVisibility(View.VISIBLE);
            viewHolder.perMonth.setVisibility(View.VISIBLE);
            viewHolder.price.setVisibility(View.VISIBLE);
            // For an amount of 499 this shows "499/" ahead of the per-month label.
            viewHolder.price.setText(tryDemoPackageResponse.amountPerMonth + "/");
            // Any case of INR gets the rupee sign; every other code, including a different
            // currency, gets the dollar sign.
            if (tryDemoPackageResponse.code.equalsIgnoreCase("INR")) {
                viewHolder.currencyCode.setText("₹");
            } else {
                viewHolder.currencyCode.setText("$");
            }

        }
        viewHolder.packageType.setText(tryDemoPackageResponse.packageName);

        // Both branches set every style so a recycled row drops the look it had before; in each
        // branch the later setBackground replaces the border set two lines above it on
        // checkmarkLayout.
        if (positionNew == position) {
            viewHolder.packageType.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.checkmarkLayout.setBackgroundResource(R.drawable.rect_border_orange);
            viewHolder.headerView.setBackgroundResource(R.drawable.rect_border_orange);
            viewHolder.checkmarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
            // Because this runs on each bind, the listener learns the initial selection without a
            // tap and hears it again on every redraw.
            tryDemoInterface.selectedItem(position, tryDemoPackageResponse.packageID, tryDemoPackageResponse.groupID, tryDemoPackageResponse.packageName);
        } else {
            viewHolder.packageType.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            viewHolder.checkmarkLayout.setBackgroundResource(R.drawable.rect_border_dark);
            viewHolder.headerView.setBackgroundResource(R.drawable.rect_border_dark);
            viewHolder.checkmarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle));
        }
        viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; notifyDataSetChanged rebinds all
                // rows, so the old card loses its highlight and the bind of this card calls
                // selectedItem a second time.
                positionNew = position;
                tryDemoInterface.selectedItem(position, tryDemoPackageResponse.packageID, tryDemoPackageResponse.groupID, tryDemoPackageResponse.packageName);
                notifyDataSetChanged();
            }
        });

        viewHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryDemoInterface.infoDialog(tryDemoPackageResponse.recommendation);
            }
        });


    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * positionNew is kept, so the same index stays highlighted in the new list if it exists there.
     */
    public void updateData(List<TryDemoPackageResponse.Data> freeDemoUserPackages) {
        this.dataList = freeDemoUserPackages;
        notifyDataSetChanged();

    }


}
