/*
 * Draws one schedule date tab as two texts, a value and a unit, and switches their colours and the
 * button's background between the checked and normal looks. Each setter stores its text, so the
 * getter can return it, and also shows it at once. inflateView must have found both text views
 * before bindView, a state method or a setter touches them.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mint.steel.com.steelmint.R;

/**
 * A date tab of the event schedule (layout schedule_radio_button): the day on top and its unit,
 * for example the month, below. The checked date is drawn as the active tab.
 */
public class ScheduleDateButton extends CustomRadioButton {

    private String value;
    private String unit;
    private TextView tvValue, tvUnit;

    public ScheduleDateButton(Context context) {
        super(context);
    }

    public ScheduleDateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleDateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScheduleDateButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateView() {
        // The layout is inflated into this button, so the button itself is the parent of the two
        // texts.
        inflate(getContext(), R.layout.custom_radio_button_schedule_date, this);
        tvValue = (TextView) findViewById(R.id.tv_schedule_date_value);
        tvUnit = (TextView) findViewById(R.id.tv_schedule_date_unit);
    }

    @Override
    public void bindView() {
        // A null or empty value leaves the layout's own text in place; the same holds for unit.
        if (value != null && !value.isEmpty()) {
            tvValue.setText(value);
        }
        if (unit != null && !unit.isEmpty()) {
            tvUnit.setText(unit);
        }
        // Every button starts in the normal look.
        setNormalState();
    }

    @Override
    public void setCheckedState() {
        tvValue.setTextColor(getResources().getColor(R.color.white));
        tvUnit.setTextColor(getResources().getColor(R.color.white));
        // The background is set on the whole button, not on a text view as in
        // SliderItemRadioButton.
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.active_tab));
    }

    @Override
    public void setNormalState() {
        tvValue.setTextColor(getResources().getColor(R.color.text_color_dark));
        // In the normal look the unit is light grey, under the dark value.
        tvUnit.setTextColor(getResources().getColor(R.color.text_color_light_grey));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inactive_tab));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // Unlike bindView, this writes null or empty text as well; a null value shows as empty
        // text.
        tvValue.setText(value);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        tvUnit.setText(unit);
    }
}
