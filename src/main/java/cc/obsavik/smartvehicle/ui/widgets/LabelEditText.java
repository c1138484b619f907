package cc.obsavik.smartvehicle.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

/**
 * A label in front of an input field. The field may carry a length rule (setMinLength /
 * setMaxLength) that isValid checks; without a minimum of its screen an empty text is not valid.
 * android:hint and android:inputType in the layout go to the field.
 */
public class LabelEditText extends LinearLayout {
    private TextView tvLabel;
    private EditText etContent;
    private int minLength = 1;
    /**
     * No upper bound until setMaxLength is called.
     */
    private int maxLength = Integer.MAX_VALUE;

    public LabelEditText(Context context) {
        this(context, null);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvLabel = new TextView(context);
        etContent = new EditText(context);
        etContent.setSingleLine(true);
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the field take all the width the label leaves.
        addView(etContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            // Indexes 0 and 1 below follow the order of this array.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.hint, android.R.attr.inputType});
            etContent.setHint(a.getText(0));
            // Keeps the field's own input type when the layout sets none.
            if (a.hasValue(1)) {
                etContent.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            }
            // TypedArrays are pooled and must be given back once read.
            a.recycle();
        }
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setContentText(String text) {
        etContent.setText(text);
    }

    public String getContentText() {
        return etContent.getText().toString();
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds rather than replaces, so earlier watchers stay in place.
        etContent.addTextChangedListener(watcher);
    }

    /**
     * The screens pass 5 for a password and 7 for a phone or SIM number; other values are Android
     * InputType values.
     */
    public void setEdInputType(int type) {
        if (type == 5) {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == 7) {
            etContent.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            // Any other value is passed on as is, so it must be a valid InputType combination.
            etContent.setInputType(type);
        }
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces any other filters on the field. Typing and setText are cut at maxLength, but
        // text already present is not.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Whether the text's length keeps the rule; if not and showError is set, the field says so.
     */
    public boolean isValid(boolean showError) {
        int length = getContentText().length();
        // Both ends are inclusive. With min 6 and max 16, lengths 6 and 16 pass.
        boolean valid = length >= minLength && length <= maxLength;
        if (!valid && showError) {
            // An empty field gets the cannot-be-empty text whatever minLength is. Any other
            // invalid length gets the range message.
            etContent.setError(length == 0 ? getContext().getString(R.string.tips_cannot_empty)
                    : getContext().getString(R.string.label_edit_length_error, minLength, maxLength));
        }
        return valid;
    }
}
