package mint.steel.com.steelmint.customviews;

import android.view.View;
import android.widget.Checkable;

/**
 * A checkable view that reports its check changes to any number of listeners; PresetRadioGroup
 * listens to its RadioCheckable children to keep a single one checked.
 */
public interface RadioCheckable extends Checkable {

    /**
     * A view may have several listeners. PresetRadioGroup adds its own when the view is added as a
     * child and removes it on removal.
     */
    void addOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener);

    void removeOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener);

    interface OnCheckedChangeListener {
        /**
         * PresetRadioGroup reads the id of the first argument, so an implementation passes itself
         * there.
         */
        void onCheckedChanged(View radioGroup, boolean isChecked);
    }
}
