/*
 * Shows one selectable package card for each entry in data.serviceWise and records the user's
 * choice in CommonUtil prefs and in the bundle of whichever host fragment built the adapter. The
 * constructor seeds SelectedPackageNo and resets package_duration and package_without to -1.
 * onBindViewHolder then fills each card in one of three ways, chosen from those prefs. It
 * highlights the card whose index equals SelectedPackageNo and writes that card's type, cost, ID,
 * period index and currency into the host bundle. A tap works out the chosen period from the
 * displayed duration, saves the selection and refreshes every card through the host's adapter
 * reference. periodPos, packagePositon and packageId belong to the adapter, not to a row, so each
 * bind or click overwrites what the last one left.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.PackageSelectionFragment;
import mint.steel.com.steelmint.fragment.RenewFragment;
import mint.steel.com.steelmint.fragment.UpgradeFragment;
import mint.steel.com.steelmint.model.PackageDetailsResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RecyclerItemClickListener;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

/**
 * Host callbacks for the duration dialog, price breakdown dialog and info dialog go to whichever
 * of the three fragment fields is non-null.
 */
public class PackageRecyclerAdapter extends RecyclerView.Adapter<PackageRecyclerAdapter.ViewHolder> {

    /**
     * Used to inflate rows, look up colors and drawables, and read and write the shared prefs.
     */
    private Context context;
    private PackageDetailsResponse.Data data;
    private PackageSelectionFragment fragment;
    /**
     * Index into data.serviceWise of the card whose period is being resolved; two of the three
     * bind modes reload it from the SelectedPackageNo pref.
     */
    private int periodPos = 0;
    /**
     * Index into a card's periodName list, found by matching the first number of a duration
     * string. It is shared by all rows and is left unchanged when no period matches, so it starts
     * at 0 and otherwise keeps the last match.
     */
    private int packagePositon = 0;
    /**
     * Each public constructor fills one of the three host fragment fields and leaves the others
     * null; every host call below checks for null first.
     */
    private UpgradeFragment upgradeFragment;
    private RenewFragment renewFragment;
    /**
     * Starting selected card index, also written to SelectedPackageNo by the constructor.
     */
    private int selectedTryDemoPacPos = 0;
    /**
     * Package ID of the most recently resolved period, copied into the host bundle under
     * PACKAGE_ID.
     */
    private String packageId = "";

    /**
     * Seeds SelectedPackageNo with the starting card and resets package_duration and
     * package_without to -1. As a result, the first binds after construction take the setMonthData
     * path unless package_duration is written again before binding.
     */
    private PackageRecyclerAdapter(Context context, PackageDetailsResponse.Data data, int selectedTryDemoPacPos) {
        this.context = context;
        this.data = data;
        this.selectedTryDemoPacPos = selectedTryDemoPacPos;
        CommonUtil.saveIntPrefs(context, "SelectedPackageNo", selectedTryDemoPacPos);
        CommonUtil.saveIntPrefs(context, "package_duration", -1);
        CommonUtil.saveIntPrefs(context, "package_without", -1);
    }

    /**
     * Selection-screen variant; the selection goes into this fragment's bundle, and the refresh
     * goes through its packageRecyclerAdapter.
     */
    public PackageRecyclerAdapter(Context context, PackageSelectionFragment fragment, PackageDetailsResponse.Data data, int selectedTryDemoPacPos) {
        this(context, data, selectedTryDemoPacPos);
        this.fragment = fragment;
    }

    /**
     * Upgrade variant; same flow, but a tap does not store the duration text in prefs.
     */
    public PackageRecyclerAdapter(Context context, UpgradeFragment upgradeFragment, PackageDetailsResponse.Data data, int selectedTryDemoPacPos) {
        this(context, data, selectedTryDemoPacPos);
        this.upgradeFragment = upgradeFragment;
    }

    /**
     * Renew variant; same flow as upgrade, with a different order of bundle writes.
     */
    public PackageRecyclerAdapter(Context context, RenewFragment renewFragment, PackageDetailsResponse.Data data, int selectedTryDemoPacPos) {
        this(context, data, selectedTryDemoPacPos);
        this.renewFragment = renewFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates package_layout without attaching it to the parent, because RecyclerView
        // attaches the row itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.package_layout, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Log.d("selectPac", "without" + CommonUtil.getIntPrefs(context, "package_without"));


        // Two prefs choose among three bind modes. A package_without of 1 means a card was tapped
        // while a preset duration existed, so the selection is rebuilt from save_duration.
        // Otherwise, a package_duration other than -1 restores a preset period through
        // setMonthDataSelectable, and -1 shows each card's default period.
        if (CommonUtil.getIntPrefs(context, "package_without") != 1) {
            if (CommonUtil.getIntPrefs(context, "package_duration") != -1)
                setMonthDataSelectable(holder, position);
            else
                setMonthData(holder, position);
        } else {
            periodPos = CommonUtil.getIntPrefs(context, "SelectedPackageNo");
            // save_duration holds the textSpinner text of the last card tapped on the selection
            // screen. A text whose first word is 6 parses to 6; an empty string leaves -1.
            String packageDurationName = CommonUtil.readPrefString(context, "save_duration");
            int packageDuration = -1;
            if (!packageDurationName.isEmpty())
                packageDuration = Integer.parseInt(packageDurationName.split(" ")[0]);


            // Linear search over the selected card's periods for the one whose numeric periodName
            // equals the parsed duration. With periods 1, 3 and 12 and a duration of 3,
            // packagePositon becomes 1.
            if (periodPos != -1) {
                for (int perod = 0; perod < data.serviceWise.get(periodPos).periodName.size(); perod++) {
                    if (packageDuration == data.serviceWise.get(periodPos).periodName.get(perod).periodName) {
                        packagePositon = perod;
                        break;
                    }
                }
            }
            // This read is outside the periodPos guard, so SelectedPackageNo must hold a valid
            // card index here. This branch writes no card text; it only refreshes packagePositon
            // and packageId.
            packageId = data.serviceWise.get(periodPos).periodName.get(packagePositon).licensesCount.get(0).currencyCode.packageID;
            Log.d("packageId", "packageID" + packageId);
            Log.d("pac_PerionPos", "periosPod" + periodPos + "packageDuration" + packageDuration + "packageDurationName" + packageDurationName + "packagePositon" + packagePositon);
        }


        // Whenever the card matching SelectedPackageNo is bound, it is drawn highlighted and
        // pushes its values into the host bundle, so the bundle tracks the selection even without
        // a tap. Other cards get the dark styling, which also resets recycled views that were
        // highlighted earlier.
        if (CommonUtil.getIntPrefs(context, "SelectedPackageNo") == position) {
            holder.packageType.setTextColor(context.getResources().getColor(R.color.orange));
            holder.packageLayout.setBackgroundResource(R.drawable.rect_border_orange);
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.checkMarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
            holder.spinner.setBackgroundResource(R.drawable.rect_border_orange);

            if (fragment != null) {
                fragment.bundle.putString("PACKAGE_TYPE", holder.packageType.getText().toString());
                // Cost uses the period at packagePositon, while currency_code always comes from
                // period 0 of the same card.
                fragment.bundle.putString("PACKAGE_COST", "" + data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.totalAmountWoGST);
                fragment.bundle.putString("PACKAGE_ID", packageId);
                fragment.bundle.putInt("package_pos", packagePositon);
                fragment.bundle.putString("currency_code", data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.code);
            } else if (upgradeFragment != null) {
                upgradeFragment.bundle.putString("PACKAGE_TYPE", holder.packageType.getText().toString());
                upgradeFragment.bundle.putString("PACKAGE_COST", "" + data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.totalAmountWoGST);
                upgradeFragment.bundle.putString("PACKAGE_ID", packageId);
                upgradeFragment.bundle.putInt("package_pos", packagePositon);
                upgradeFragment.bundle.putString("currency_code", data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.code);
            } else if (renewFragment != null) {
                renewFragment.bundle.putString("PACKAGE_TYPE", holder.packageType.getText().toString());
                renewFragment.bundle.putString("PACKAGE_COST", "" + data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.totalAmountWoGST);
                renewFragment.bundle.putInt("package_pos", packagePositon);
                renewFragment.bundle.putString("PACKAGE_ID", packageId);
                renewFragment.bundle.putString("currency_code", data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.code);

            }
        } else {
            holder.packageType.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.packageLayout.setBackgroundResource(R.drawable.rect_border_dark);
            holder.checkMark.setVisibility(View.GONE);
            holder.checkMarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle));
            holder.spinner.setBackgroundResource(R.drawable.rect_border_dark);
        }

        try {
            // A tap on a feature item selects the whole package card
            holder.featuresRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, holder.featuresRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    holder.packageLayout.performClick();
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

            // The tap handler takes the period from the text textSpinner shows at click time, not
            // from prefs, so it follows whatever duration the card currently displays.
            holder.packageLayout.setOnClickListener(v -> {
                String packageDurationName = holder.textSpinner.getText().toString();
                int packageDuration = -1;
                if (!packageDurationName.isEmpty())
                    packageDuration = Integer.parseInt(packageDurationName.split(" ")[0]);
                for (int perod = 0; perod < data.serviceWise.get(position).periodName.size(); perod++) {
                    if (packageDuration == data.serviceWise.get(position).periodName.get(perod).periodName) {
                        packagePositon = perod;
                        break;
                    }
                }
                // If no period matched, packagePositon keeps its previous value and this ID comes
                // from that index.
                packageId = data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.packageID;
                Log.d("packageId", "packageID" + packageId);

                // Each host block writes its bundle and saves SelectedPackageNo before
                // notifyDataSetChanged, so the rebind highlights this card and dims the rest. It
                // also sets package_without to 1 when a preset duration exists, which switches
                // later binds to the save_duration mode.
                if (fragment != null && fragment.bundle != null) {
                    fragment.bundle.putString("PACKAGE_TYPE", holder.packageType.getText().toString());
                    fragment.bundle.putInt("package_pos", packagePositon);
                    CommonUtil.saveIntPrefs(context, "SelectedPackageNo", position);
                    fragment.bundle.putString("PACKAGE_ID", packageId);
                    fragment.bundle.putString("PACKAGE_COST", "" + data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.totalAmountWoGST);
                    fragment.bundle.putString("currency_code", data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.code);

                    holder.packageType.setTextColor(context.getResources().getColor(R.color.orange));
                    holder.packageLayout.setBackgroundResource(R.drawable.rect_border_orange);
                    holder.checkMark.setVisibility(View.VISIBLE);
                    holder.checkMarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                    holder.spinner.setBackgroundResource(R.drawable.rect_border_orange);

                    Log.d("packageDuration", "dura" + holder.textSpinner.getText().toString());

                    // Only the selection screen stores the duration text in
                    // SelectedPackageDuration and save_duration. The upgrade and renew blocks
                    // write neither pref, so their package_without mode reads whatever
                    // save_duration already held.
                    CommonUtil.writePrefString(context, "SelectedPackageDuration", holder.textSpinner.getText().toString());

                    CommonUtil.writePrefString(context, "save_duration", holder.textSpinner.getText().toString());

                    if (CommonUtil.getIntPrefs(context, "package_duration") != -1)
                        CommonUtil.saveIntPrefs(context, "package_without", 1);
                    // The refresh goes through the fragment's packageRecyclerAdapter reference
                    // rather than through this.
                    fragment.packageRecyclerAdapter.notifyDataSetChanged();
                }
                if (upgradeFragment != null && upgradeFragment.bundle != null) {
                    upgradeFragment.bundle.putString("PACKAGE_TYPE", holder.packageType.getText().toString());
                    upgradeFragment.bundle.putInt("package_pos", packagePositon);
                    upgradeFragment.bundle.putString("PACKAGE_ID", packageId);
                    upgradeFragment.bundle.putString("currency_code", data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.code);
                    CommonUtil.saveIntPrefs(context, "SelectedPackageNo", position);
                    upgradeFragment.bundle.putString("PACKAGE_COST", "" + data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.totalAmountWoGST);
                    holder.packageType.setTextColor(context.getResources().getColor(R.color.orange));
                    holder.packageLayout.setBackgroundResource(R.drawable.rect_border_orange);
                    holder.checkMark.setVisibility(View.VISIBLE);
                    holder.checkMarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                    holder.spinner.setBackgroundResource(R.drawable.rect_border_orange);
                    if (CommonUtil.getIntPrefs(context, "package_duration") != -1)
                        CommonUtil.saveIntPrefs(context, "package_without", 1);

                    upgradeFragment.packageRecyclerAdapter.notifyDataSetChanged();
                }
                if (renewFragment != null && renewFragment.bundle != null) {
                    renewFragment.bundle.putString("PACKAGE_TYPE", holder.packageType.getText().toString());
                    renewFragment.bundle.putString("PACKAGE_COST", "" + data.serviceWise.get(position).periodName.get(packagePositon).licensesCount.get(0).currencyCode.totalAmountWoGST);
                    renewFragment.bundle.putInt("package_pos", packagePositon);
                    renewFragment.bundle.putString("PACKAGE_ID", packageId);
                    renewFragment.bundle.putString("currency_code", data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.code);

                    CommonUtil.saveIntPrefs(context, "SelectedPackageNo", position);
                    holder.packageType.setTextColor(context.getResources().getColor(R.color.orange));
                    holder.packageLayout.setBackgroundResource(R.drawable.rect_border_orange);
                    holder.checkMark.setVisibility(View.VISIBLE);
                    holder.checkMarkLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                    holder.spinner.setBackgroundResource(R.drawable.rect_border_orange);
                    if (CommonUtil.getIntPrefs(context, "package_duration") != -1)
                        CommonUtil.saveIntPrefs(context, "package_without", 1);

                    renewFragment.packageRecyclerAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
        // The features grid is rebuilt on every bind as two columns of the card's whatYouGet
        // items.
        holder.featuresRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        holder.packageFeatureAdapter = new PackageFeatureAdapter(context, data.serviceWise.get(position).whatYouGet);
        // A tenure adapter is built for the card's periods, given this adapter and the row
        // position, and kept on the holder; only the features list is attached to a view here.
        holder.packageTenureAdapter = new PackageTenureAdapter(context, data.serviceWise.get(position).periodName, this, position);
        holder.featuresRecycler.setAdapter(holder.packageFeatureAdapter);

        // The duration picker belongs to the host; the first non-null host in the order selection,
        // upgrade, renew handles it.
        holder.spinner.setOnClickListener(v -> {
            if (fragment != null)
                fragment.openPackageDurationDialog(position);
            else if (upgradeFragment != null)
                upgradeFragment.openPackageDurationDialog(position);
            else if (renewFragment != null)
                renewFragment.openPackageDurationDialog(position);
        });
        // Repeats the tap handler's period lookup so the breakdown dialog receives the period
        // index for the displayed duration plus the card index. Unlike the spinner, which uses
        // else-if, every non-null host is called here.
        holder.seeBreakDown.setOnClickListener(v -> {
            String packageDurationName = holder.textSpinner.getText().toString();
            int packageDuration = -1;
            if (!packageDurationName.isEmpty())
                packageDuration = Integer.parseInt(packageDurationName.split(" ")[0]);
            for (int perod = 0; perod < data.serviceWise.get(position).periodName.size(); perod++) {
                if (packageDuration == data.serviceWise.get(position).periodName.get(perod).periodName) {
                    packagePositon = perod;
                    break;
                }
            }
            if (fragment != null)
                fragment.openPriceBreakDownDialog(packagePositon, position);
            if (upgradeFragment != null)
                upgradeFragment.openPriceBreakDownDialog(packagePositon, position);

            if (renewFragment != null)
                renewFragment.openPriceBreakDownDialog(packagePositon, position);
            Log.d("pac_PerionPos", "periosPod" + position + "packageDuration" + packageDuration + "packageDurationName" + packageDurationName + "packagePositon" + packagePositon);
        });

        // Sends the card index to the info dialog of each non-null host.
        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.infoDialog(position);
                }
                if (upgradeFragment != null) {
                    upgradeFragment.infoDialog(position);
                }

                if (renewFragment != null) {
                    renewFragment.infoDialog(position);
                }
            }
        });
    }

    /**
     * Default fill: the card shows its last period. With periods 1, 3 and 12 it shows 12, plus
     * that period's monthly amount and billed text, and packageId is taken from that period. Each
     * block is wrapped so that a missing period or license entry only leaves some fields blank.
     */
    public void setMonthData(ViewHolder holder, int position) {
        holder.packageType.setText(data.serviceWise.get(position).packageName);
        try {
            holder.currency.setText(data.serviceWise.get(position).periodName.get(data.serviceWise.get(position).periodName.size() - 1).licensesCount.get(0).currencyCode.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            PackageDetailsResponse.PeriodName periodName = data.serviceWise.get(position).periodName.get(data.serviceWise.get(position).periodName.size() - 1);
            String duration = periodName.periodType;
            // Formats as number, space, type. The tap, breakdown and package_without paths depend
            // on the number being the first space-separated word.
            String valueWithMeasurement = String.format(Locale.getDefault(), "%d %s", periodName.periodName, duration);
            holder.textSpinner.setText(valueWithMeasurement);
            holder.costTv.setText(String.format("%s", periodName.licensesCount.get(0).currencyCode.amountPerMonth));
            holder.billedText.setText(String.format("%s", periodName.licensesCount.get(0).currencyCode.billedText));
            packageId = periodName.licensesCount.get(0).currencyCode.packageID;
            holder.spinner.setBackgroundResource(R.drawable.rect_border_dark);

            // The breakdown link is hidden when period 0's amountPerMonth is the string "0",
            // compared ignoring case.
            if (data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.amountPerMonth.equalsIgnoreCase("0")) {
                holder.seeBreakDown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preset fill: reads the selected card from SelectedPackageNo and the duration from prefs,
     * then finds the matching period index. Full period details go only on the selected card;
     * other cards get just their name and currency.
     */
    public void setMonthDataSelectable(ViewHolder holder, int position) {
        periodPos = CommonUtil.getIntPrefs(context, "SelectedPackageNo");
        Log.d("pac_PerionPos", "pos" + periodPos);
        // Unlike the package_without mode, this mode reads the duration from
        // PREF_SELECTED_PACKAGE_TYPE, not save_duration.
        String packageDurationName = CommonUtil.readPrefString(context, "PREF_SELECTED_PACKAGE_TYPE");
        int packageDuration = -1;
        if (!packageDurationName.isEmpty())
            packageDuration = Integer.parseInt(packageDurationName.split(" ")[0]);

        Log.d("pac_PerionPos", "dura" + packageDuration + "full" + packageDurationName);

        if (periodPos != -1) {
            for (int perod = 0; perod < data.serviceWise.get(periodPos).periodName.size(); perod++) {
                if (packageDuration == data.serviceWise.get(periodPos).periodName.get(perod).periodName) {
                    packagePositon = perod;
                    break;
                }
            }
        }
        holder.packageType.setText(data.serviceWise.get(position).packageName);
        try {
            holder.currency.setText(data.serviceWise.get(position).periodName.get(data.serviceWise.get(position).periodName.size() - 1).licensesCount.get(0).currencyCode.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full details need a valid card index, a parsed duration and this row being the selected
        // card. In that case the spinner gets the orange border and the shown text is saved to
        // SelectedPackageDuration.
        if (periodPos != -1) {
            if (packageDuration != -1) {
                if (periodPos == position) {
                    PackageDetailsResponse.PeriodName periodName = data.serviceWise.get(periodPos).periodName.get(packagePositon);

                    String duration = periodName.periodType;
                    String valueWithMeasurement = String.format(Locale.getDefault(), "%d %s", periodName.periodName, duration);
                    holder.textSpinner.setText(valueWithMeasurement);
                    holder.costTv.setText(String.format("%s", periodName.licensesCount.get(0).currencyCode.amountPerMonth));
                    holder.billedText.setText(String.format("%s", periodName.licensesCount.get(0).currencyCode.billedText));
                    packageId = periodName.licensesCount.get(0).currencyCode.packageID;
                    holder.spinner.setBackgroundResource(R.drawable.rect_border_orange);
                    CommonUtil.writePrefString(context, "SelectedPackageDuration", valueWithMeasurement);
                }
            }
        }

        if (data.serviceWise.get(position).periodName.get(0).licensesCount.get(0).currencyCode.amountPerMonth.equalsIgnoreCase("0")) {
            holder.seeBreakDown.setVisibility(View.GONE);
        }
    }

    /**
     * onBindViewHolder reloads periodPos from SelectedPackageNo in the preset and package_without
     * modes, so a value set here lasts only until the next such bind.
     */
    public void setPeriodPosition(int pos) {
        periodPos = pos;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when data or its serviceWise list is null or empty, which is how clear()
        // empties the list.
        if (data != null && data.serviceWise != null && data.serviceWise.size() != 0)
            return data.serviceWise.size();
        else
            return 0;
    }

    /**
     * Declared as an inner, non-static class so it can assign the adapter's transparentView field;
     * each new holder overwrites that field with its own view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SteelMintTextView packageType, textSpinner, annually, halfYearly, seeBreakDown, costTv, currency, billedText;
        RecyclerView featuresRecycler;
        RelativeLayout packageLayout, userCategoryLayout;
        LinearLayout layoutLeft, layoutRight, spinner;
        PackageFeatureAdapter packageFeatureAdapter;
        PackageTenureAdapter packageTenureAdapter;
        public View parentView;
        ImageView checkMark, infoIcon;
        RelativeLayout checkMarkLayout;
        RecyclerView tenureRecycler;
        ViewGroup tenureScroll;

        public ViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
            packageLayout = itemView.findViewById(R.id.package_layout);
            userCategoryLayout = itemView.findViewById(R.id.user_category_layout);
            currency = itemView.findViewById(R.id.currency_tv);
            billedText = itemView.findViewById(R.id.billed_text);
            packageType = itemView.findViewById(R.id.package_type);
            featuresRecycler = itemView.findViewById(R.id.features_recycler);
            textSpinner = itemView.findViewById(R.id.txt_timeline);
            seeBreakDown = itemView.findViewById(R.id.see_price_breakdown);
            annually = itemView.findViewById(R.id.annually);
            halfYearly = itemView.findViewById(R.id.half_yearly);
            costTv = itemView.findViewById(R.id.cost_textview);
            checkMark = itemView.findViewById(R.id.check_mark);
            checkMarkLayout = itemView.findViewById(R.id.check_mark_layout);
            transparentView = itemView.findViewById(R.id.transparent_view);
            spinner = itemView.findViewById(R.id.spinner);
            infoIcon = itemView.findViewById(R.id.iv_info_icon);
        }
    }

    /**
     * Written by every ViewHolder constructor, so it holds the transparent_view of the most
     * recently created holder.
     */
    private View transparentView;

    /**
     * Drops the data and refreshes; getItemCount then reports 0, so all cards are removed.
     */
    public void clear() {
        data = null;
        notifyDataSetChanged();
    }
}
