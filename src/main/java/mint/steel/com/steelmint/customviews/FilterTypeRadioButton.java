/*
 * Radio-style filter option reusing the event-type layout; when checked it shows accent-coloured
 * text on a light orange background, otherwise black text on white. The label comes from setValue.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import mint.steel.com.steelmint.R;

public class FilterTypeRadioButton extends CustomRadioButton {

    private TextView tvValue;
    private String value;

    public FilterTypeRadioButton(Context context) {
        super(context);
        // Runs after the superclass constructor, so this class's setupView sees initialised
        // fields.
        setupView();
    }

    public FilterTypeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public FilterTypeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();

    }

    public FilterTypeRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    private void setupView() {
        inflateView();
        bindView();
        setCustomTouchListener();
    }

    @Override
    public void inflateView() {
        inflate(getContext(), R.layout.custom_radio_button_event_type, this);
        tvValue = (TextView) findViewById(R.id.tv_event_type);
    }

    @Override
    public void bindView() {
        // Only the text is bound: no colours are set, so the layout's own colours show until the
        // first check changes it, because setChecked(false) on a new button does nothing.
        if (getValue() != null && !getValue().isEmpty()) {
            tvValue.setText(getValue());
        }
    }

    @Override
    public void setCheckedState() {
        tvValue.setTextColor(getResources().getColor(R.color.colorAccentMain));
        // A flat background colour replaces any background drawable the layout set.
        tvValue.setBackgroundColor(getResources().getColor(R.color.orange_light));
    }

    @Override
    public void setNormalState() {
        tvValue.setTextColor(getResources().getColor(R.color.text_color_black_1));
        tvValue.setBackgroundColor(getResources().getColor(R.color.white));
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;

        // Stores the label and shows it at once; tvValue is inflated during construction.
        tvValue.setText(value);
    }
}
