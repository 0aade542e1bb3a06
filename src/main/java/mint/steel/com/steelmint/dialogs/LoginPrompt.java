/*
 * Shows a bottom sheet that asks the user to log in, with an optional way to book tickets for an
 * event. The nested Builder gathers the settings, starting from defaults, and create() passes them
 * to the private constructor. show() inflates the layout, sets which views are visible, wires the
 * buttons and displays the sheet. The main button opens LoginActivity, or EventBookTicketActivity
 * in book-only mode, and the book-now button always opens booking. hide() dismisses the latest
 * sheet and releases it.
 */
package mint.steel.com.steelmint.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventBookTicketActivity;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.util.Constants;

public class LoginPrompt {
  private Activity activity;
  private String message;
  private BottomSheetDialog bottomSheet;
  /**
   * When true, back presses and the cancel icon close the sheet and also go back in the activity,
   * and show() makes the sheet non-cancelable.
   */
  private boolean supplyBackPressToActivity;
  /**
   * Stays at the Builder default of -1 unless a book-event option was chosen; -1 hides the
   * book-now row when the prompt is not in book-only mode.
   */
  private long eventId;
  private boolean showBookNowButtonOnly;

  /**
   * Builder default is true, so picking an option closes the sheet before the next activity
   * starts.
   */
  private boolean dismissDialogOnOptionSelected;

  private LoginPrompt(Activity activity, String message, boolean supplyBackPressToActivity, long eventId, boolean showBookNowButtonOnly, boolean dismissDialogOnOptionSelected) {
    this.activity = activity;
    this.message = message;
    this.supplyBackPressToActivity = supplyBackPressToActivity;
    this.eventId = eventId;
    this.showBookNowButtonOnly = showBookNowButtonOnly;
    this.dismissDialogOnOptionSelected = dismissDialogOnOptionSelected;
  }

  /**
   * Each call builds a new sheet and overwrites bottomSheet, so hide() can reach only the most
   * recent one.
   */
  public void show() {
    // The override reads the bottomSheet field, which is assigned before the sheet is shown, so it
    // is set by the time back is pressed.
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
    View view = activity.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_login_prompt, null);
    ((TextView) view.findViewById(R.id.txt_msg)).setText(message);

    // The cancel icon appears only inside EventDetailBookMarksActivity; tapping it closes the
    // sheet and also leaves that activity.
    view.findViewById(R.id.iv_cancel).setVisibility(activity instanceof EventDetailBookMarksActivity ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> {
      // bottomSheet is null after hide(), so a late tap does nothing.
      if (bottomSheet != null && activity != null) {
        bottomSheet.dismiss();
        activity.onBackPressed();
      }
    });

    // In book-only mode the login button is relabelled and its handler starts booking, so the
    // separate book-now row would duplicate it.
    if (showBookNowButtonOnly) {
      ((Button) view.findViewById(R.id.btn_login)).setText("Book Now");
      view.findViewById(R.id.ll_book_now_option).setVisibility(View.GONE);
    } else if (eventId == -1) {
      // NO OPTION TO BOOK
      view.findViewById(R.id.ll_book_now_option).setVisibility(View.GONE);
    }

    view.findViewById(R.id.btn_login).setOnClickListener(view1 -> {
      if (dismissDialogOnOptionSelected) {
        bottomSheet.dismiss();
      }
      if (showBookNowButtonOnly) {
        launchBookNow();
      } else {
        launchLogin();
      }
    });

    view.findViewById(R.id.btn_book_now).setOnClickListener(view1 -> {
      if (dismissDialogOnOptionSelected) {
        bottomSheet.dismiss();
      }
      launchBookNow();
    });
    bottomSheet.setCancelable(!supplyBackPressToActivity);
    bottomSheet.setContentView(view);
    bottomSheet.show();
  }

  private void launchLogin() {
    // A logged-in user gets a toast and stays on the current screen.
    if (Constants.IS_USER_LOGGED_IN) {
      Toast.makeText(activity, "You are already logged in, refresh current page", Toast.LENGTH_SHORT).show();
    } else {
      Intent loginIntent = new Intent(activity, LoginActivity.class);
      loginIntent.putExtra("FRAGMENT_NAME", "LoginFragment");
      loginIntent.putExtra("request_mode_on", true);
      activity.startActivity(loginIntent);
    }
  }

  /**
   * eventId goes through unchanged, so a prompt built without a book-event option would pass -1.
   */
  private void launchBookNow() {
    Intent loginIntent = new Intent(activity, EventBookTicketActivity.class);
    loginIntent.putExtra(IntentKeys.EVENT_ID, eventId);
    activity.startActivity(loginIntent);
  }

  /**
   * Nulls the reference after dismissing, so a second call does nothing.
   */
  public void hide() {
    if (bottomSheet != null) {
      bottomSheet.dismiss();
      bottomSheet = null;
    }
  }

  public static class Builder {
    private Activity activity;
    private String message;
    private boolean supplyBackPressToActivity;
    private boolean showBookNowButtonOnly;
    private long eventId;
    private boolean dismissDialogOnOptionSelected;

    /**
     * The defaults give a login-only prompt with the generic message, no event, normal back
     * handling and dismissal on selection.
     */
    public Builder(Activity activity) {
      message = "To use this feature : ";
      supplyBackPressToActivity = false;
      showBookNowButtonOnly = false;
      dismissDialogOnOptionSelected = true;
      eventId = -1L;
      this.activity = activity;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder supplyBackPressToActivity(boolean supplyBackPressToActivity) {
      this.supplyBackPressToActivity = supplyBackPressToActivity;
      return this;
    }

    /**
     * This and showBookEventButtonOnly write the same two fields, so whichever is called last
     * decides the mode.
     */
    public Builder showBookEventButtonAlso(long eventId) {
      this.showBookNowButtonOnly = false;
      this.eventId = eventId;
      return this;
    }

    public Builder showBookEventButtonOnly(long eventId) {
      this.showBookNowButtonOnly = true;
      this.eventId = eventId;
      return this;
    }

    public Builder dismissDialogOnOptionSelected(boolean dismissDialogOnOptionSelected) {
      this.dismissDialogOnOptionSelected = dismissDialogOnOptionSelected;
      return this;
    }

    /**
     * The null activity check runs only after construction, so a Builder given null throws
     * IllegalStateException here and returns no prompt.
     */
    public LoginPrompt create() {
      LoginPrompt loginPrompt = new LoginPrompt(activity, message, supplyBackPressToActivity, eventId, showBookNowButtonOnly, dismissDialogOnOptionSelected);
      if (loginPrompt.activity == null) {
        throw new IllegalStateException("Activity must not be empty");
      }
      return loginPrompt;
    }
  }

}
