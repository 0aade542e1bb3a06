/*
 * Shows a bottom sheet for entering or editing the title of a price comparison and sends the
 * accepted title to a PriceComparisonPromptsCallback. show() builds the sheet, and initUI finds
 * the input and buttons, then calls setData to prefill the old title and map the keyboard action
 * to the save button. onClick handles both the close icon and save. A valid title is sent to the
 * listener before the sheet closes, and an invalid one shakes the input and leaves the sheet open.
 */
package mint.steel.com.steelmint.dialogs;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.PriceComparisonPromptsCallback;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;

public class SaveComparisonTitlePrompt implements View.OnClickListener {

    private Activity activity;
    private String oldTitle;
    private BottomSheetDialog bottomSheet;
    private boolean supplyBackPressToActivity;
    private EditText inputName;
    private Button btnSave;
    private PriceComparisonPromptsCallback listener;

    public SaveComparisonTitlePrompt(Activity activity, boolean supplyBackPressToActivity, String oldTitle, PriceComparisonPromptsCallback listener) {
        this.activity = activity;
        this.supplyBackPressToActivity = supplyBackPressToActivity;
        this.oldTitle = oldTitle;
        this.listener = listener;
    }

    public void show() {
        bottomSheet = new BottomSheetDialog(activity) {
            @Override
            public void onBackPressed() {
                if (supplyBackPressToActivity) {
                    bottomSheet.dismiss();
                    activity.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        };
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_save_comparison, null);
        initUI(view);

        // Non-cancelable, so a tap outside does not close it; back presses still go to the
        // override above.
        bottomSheet.setCancelable(false);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    private void initUI(View view) {
        inputName = view.findViewById(R.id.txt_compare_name);
        btnSave = view.findViewById(R.id.btn_save_comparison_final);
        view.findViewById(R.id.img_close_compare_save).setOnClickListener(this);
        btnSave.setOnClickListener(this);

        setData();
    }

    private void setData() {
        if (CommonUtil.isValidString(oldTitle)) {
            inputName.setText(oldTitle);
            // Puts the cursor after the prefilled title, so typing appends to it.
            inputName.setSelection(oldTitle.length());
        }

        // Only an editor action that comes with an ACTION_DOWN key event triggers save; a null
        // event returns false and the action gets its default handling.
        inputName.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                btnSave.performClick();
                return true;
            }
            return false;
        });
    }

    /**
     * Calling it again after the first call does nothing, because the reference is cleared.
     */
    public void hide() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_compare_save:
                bottomSheet.dismiss();
                break;
            case R.id.btn_save_comparison_final:
                // The text is checked with the same CommonUtil test that decides whether the old
                // title is prefilled, so a title that fails it can neither be shown nor saved.
                if (CommonUtil.isValidString(inputName.getText().toString())) {
                    if (listener != null) {
                        listener.onTitleChanged(inputName.getText().toString());
                    }
                    bottomSheet.dismiss();
                } else {
                    // INVALID NAME
                    AnimationUtility.shakeView(inputName, activity);
                }
                break;
        }
    }
}
