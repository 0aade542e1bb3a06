/*
 * Shows a portfolio status message in a bottom sheet. show() creates the sheet, inflates the
 * layout and lets initUI find the text view, after which setData fills it in. A back press only
 * dismisses the sheet and never reaches the activity.
 */
package mint.steel.com.steelmint.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;

public class PortfolioStatusDialog {

    private Activity activity;
    private String message;
    private BottomSheetDialog bottomSheet;
    private TextView textView;


    public PortfolioStatusDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        bottomSheet = new BottomSheetDialog(activity) {
            @Override
            public void onBackPressed() {
                bottomSheet.dismiss();
            }
        };
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_portfolio_status, null);
        initUI(view);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    private void initUI(View view) {
        textView = view.findViewById(R.id.portfolio_status_msg);
        setData();
    }

    private void setData() {
        // An invalid message, as judged by CommonUtil, leaves the text from the layout in place.
        if (CommonUtil.isValidString(message)) {
            textView.setText(message);
        }

    }
}
