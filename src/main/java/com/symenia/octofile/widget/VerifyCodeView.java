package com.symenia.octofile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.symenia.octofile.R;

/**
 * A code field of CODE_LENGTH digit boxes. The typing goes into one MyEditText laid over the boxes
 * (its own text and cursor hidden; MyEditText keeps the cursor at the end), and each box shows its
 * digit. The field takes digits only and no more than CODE_LENGTH of them.
 */
public class VerifyCodeView extends FrameLayout {
    public static final int CODE_LENGTH = 4;

    public final MyEditText editText;
    public final TextView[] boxes = new TextView[CODE_LENGTH];

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(24);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (56 * density), 1);
            params.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new MyEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                showCode(s);
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * density)));
        showCode("");
    }

    public EditText inputView() {
        return editText;
    }

    /**
     * The code when all CODE_LENGTH digits are typed; null for a shorter one, which is no code.
     */
    public String getEditContent() {
        String code = editText.getText().toString();
        return code.length() == CODE_LENGTH ? code : null;
    }

    /** Each box shows its digit; the box to type into next is outlined in the primary colour. */
    public void showCode(CharSequence code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            outline.setStroke((int) (2 * getResources().getDisplayMetrics().density), ContextCompat.getColor(getContext(),
                    i == code.length() ? R.color.colorPrimary : R.color.colorTextSecondary));
            boxes[i].setBackground(outline);
        }
    }
}
