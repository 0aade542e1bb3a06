package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mint.steel.com.steelmint.R;

/**
 * One commodity on a bottom slider strip (layout bottom_slider_radio_button); the checked one is
 * drawn as the active tab, like EventTypeRadioButton.
 */
public class SliderItemRadioButton extends CustomRadioButton {

    private String value;
    private TextView tvValue;

    public SliderItemRadioButton(Context context) {
        super(context);
    }

    public SliderItemRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderItemRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SliderItemRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateView() {
        // Uses the event type layout and its tv_event_type text view.
        inflate(getContext(), R.layout.custom_radio_button_event_type, this);
        tvValue = (TextView) findViewById(R.id.tv_event_type);
    }

    @Override
    public void bindView() {
        // value is still null while the base constructor runs; setValue fills the text later.
        if (getValue() != null && !getValue().isEmpty()) {
            tvValue.setText(getValue());
        }
        setNormalState();
    }

    @Override
    public void setCheckedState() {
        tvValue.setTextColor(getResources().getColor(R.color.white));
        // Unlike ScheduleDateButton, the tab background goes on the text view, not the whole
        // button.
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.active_tab));
    }

    @Override
    public void setNormalState() {
        tvValue.setTextColor(getResources().getColor(R.color.text_color_dark));
        tvValue.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inactive_tab));
    }

    /**
     * The commodity name shown on the button; the slider listeners read it back to pick the
     * commodity ("All" for the first button).
     */
    public String getValue() {
        return value;
    }

    /**
     * Changes only the text; the checked or normal look is kept.
     */
    public void setValue(String value) {
        this.value = value;
        tvValue.setText(value);
    }
}
