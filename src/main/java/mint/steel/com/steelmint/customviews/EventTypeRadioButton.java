/*
 * Radio-style tab whose single text view takes an active look (white text on the active tab
 * drawable) when checked and an inactive look otherwise. CustomRadioButton drives the switch
 * through setCheckedState and setNormalState. The label comes from setValue, which stores it and
 * shows it at once.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mint.steel.com.steelmint.R;

public class EventTypeRadioButton extends CustomRadioButton {

    private String value;
    private TextView tvValue;

    public EventTypeRadioButton(Context context) {
        super(context);
        // Runs after the superclass constructor has finished, so this class's own setupView sees
        // fully initialised subclass fields.
        setupView();
    }

    public EventTypeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public EventTypeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();

    }

    public EventTypeRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // At construction value is still null, so the label keeps the layout's own text until
        // setValue is called.
        if (getValue() != null && !getValue().isEmpty()) {
            tvValue.setText(getValue());
        }
        // The inactive look is applied here because the button starts unchecked, and
        // setChecked(false) on an unchecked button does nothing, so setNormalState would never run
        // first.
        tvValue.setTextColor(getResources().getColor(R.color.text_color_dark));
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inactive_tab));

    }

    @Override
    public void setCheckedState() {
        tvValue.setTextColor(getResources().getColor(R.color.white));
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.active_tab));
    }

    @Override
    public void setNormalState() {
        tvValue.setTextColor(getResources().getColor(R.color.text_color_dark));
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inactive_tab));
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;

        // tvValue must already be inflated, which the constructors ensure before any caller can
        // reach this method.
        tvValue.setText(value);
    }
}
