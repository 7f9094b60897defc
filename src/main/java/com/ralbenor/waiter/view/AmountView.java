package com.ralbenor.waiter.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralbenor.waiter.R;

/**
 * Quantity stepper: minus / number / plus. The amount stays within 1..goods_storage and every
 * change is reported to the OnAmountChangeListener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Only afterTextChanged updates amount, so it always holds the last value accepted into the
     * field.
     */
    private int amount = 1;
    /**
     * Defaults to 1, so until setGoods_storage is called the amount cannot rise above 1; a storage
     * below 1 also holds it at 1, as the lower bound wins.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener listener;

    private View minus, plus;
    private EditText number;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this, true);
        minus = findViewById(R.id.amount_minus);
        number = findViewById(R.id.amount_number);
        plus = findViewById(R.id.amount_plus);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
        number.setText(String.valueOf(amount));
        number.addTextChangedListener(this);
    }

    public void setGoods_storage(int goods_storage) {
        // The shown amount is not re-clamped here; the new limit applies from the next edit or
        // step.
        this.goods_storage = goods_storage;
    }

    public void setAmount(int amount) {
        // Goes through the text watcher, which clamps the value, stores it and tells the listener.
        number.setText(String.valueOf(amount));
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Steps stop at the bounds here; typed values are bounded in afterTextChanged.
        if (v == minus && amount > 1) {
            setAmount(amount - 1);
        } else if (v == plus && amount < goods_storage) {
            setAmount(amount + 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Typed or stepped text lands here: an empty field waits for input, a value outside
     * 1..goods_storage is put back within it (which comes back here once more).
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        // The field takes digits only, at most 6 (view_amount.xml), so the text always parses.
        int value = Integer.parseInt(s.toString());
        int clamped = Math.max(1, Math.min(value, goods_storage));
        // Example: "007" parses to 7 but reads back as "7", so it is rewritten even though 7 is in
        // range.
        if (clamped != value || !s.toString().equals(String.valueOf(clamped))) {
            number.setText(String.valueOf(clamped));
            // Keeps the cursor at the end after the rewrite.
            number.setSelection(number.length());
            return;
        }
        amount = clamped;
        if (listener != null) {
            listener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
