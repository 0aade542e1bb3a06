/*
 * Shows a placeholder card for an intel item the user may not open, offering a buy or upgrade
 * action and, only for logged-out users, a login action. onCreateView inflates the row layout and
 * InitUI wires one shared click listener that dispatches on the clicked view id. The Intel model
 * set through setItem is only held for getItem and is never read while building the view.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class IntelNoAccessItemFragment extends Fragment {

    private View itemView;
    private Intel dataModel;

    public static IntelNoAccessItemFragment newInstance() {
        return new IntelNoAccessItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.row_item_intel_no_access, container, false);

        InitUI();
        return itemView;
    }

    private void InitUI() {
        TextView txtDescription = (TextView) itemView.findViewById(R.id.txt_description);
        TextView btnUpgrade = (TextView) itemView.findViewById(R.id.btn_upgrade);
        RelativeLayout relativeBuyNow = (RelativeLayout) itemView.findViewById(R.id.relative_buy_now);

        // One listener serves both buttons and picks its action by view id; it returns early when
        // the fragment is detached, because both actions need the host activity.
        View.OnClickListener onClickListener = v -> {

            if (getActivity() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.relative_buy_now:
                    CommonUtil.goToTryDemoActivity(getActivity(), true);
                    break;
                case R.id.btn_login:
                    Bundle bundle = new Bundle();
                    bundle = new Bundle();
                    // The target activity reads this key to pick which screen to open.
                    bundle.putString("FRAGMENT_NAME", "LoginFragment");
                    ((SuperActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, LoginActivity.class);
                    break;
            }
        };
        // Only the buy-now container gets a click handler; btnUpgrade below just has its label
        // changed.
        relativeBuyNow.setOnClickListener(onClickListener);

        // The static login flag is read once, when the view is built. Logged-out users see "Buy
        // now" and a working login button; logged-in users see "Upgrade" and the login button is
        // removed from layout.
        if (!Constants.IS_USER_LOGGED_IN) {
            btnUpgrade.setText("Buy now");
            itemView.findViewById(R.id.btn_login).setOnClickListener(onClickListener);
        } else {
            btnUpgrade.setText("Upgrade");
            itemView.findViewById(R.id.btn_login).setVisibility(View.GONE);
        }

        txtDescription.setText("To access intel :-");
    }

    /**
     * Callers store the item here and read it back with getItem; nothing in this fragment reads
     * it.
     */
    public void setItem(Intel dataModel) {
        this.dataModel = dataModel;
    }

    public Intel getItem() {
        return this.dataModel;
    }
}
