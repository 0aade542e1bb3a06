/*
 * Radio-style hall selector whose label turns accent-coloured when checked and light grey
 * otherwise; only the text colour changes. The label comes from setValue.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import mint.steel.com.steelmint.R;

public class HallRadioButton extends CustomRadioButton {

    private TextView tvValue;
    private String value;

    public HallRadioButton(Context context) {
        super(context);
        // Runs after the superclass constructor, so this class's setupView sees initialised
        // fields.
        setupView();
    }

    public HallRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public HallRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();

    }

    public HallRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        inflate(getContext(), R.layout.custom_radio_button_hall, this);
        tvValue = (TextView) findViewById(R.id.tv_hall_name);
    }

    @Override
    public void bindView() {
        // value is null during construction, so the layout's own text is kept until setValue runs.
        if (getValue() != null && !getValue().isEmpty()) {
            tvValue.setText(getValue());
        }
    }

    @Override
    public void setCheckedState() {
        tvValue.setTextColor(getResources().getColor(R.color.colorAccentMain));
    }

    @Override
    public void setNormalState() {
        // Not run at construction, because the button starts unchecked and setChecked(false) does
        // nothing, so the layout's colour is shown first.
        tvValue.setTextColor(getResources().getColor(R.color.text_color_light_grey));
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;

        // Stores the label and shows it at once.
        tvValue.setText(value);
    }
}
