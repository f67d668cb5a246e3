/*
 * Dialog for editing an order's memo. Every text change is written straight into the CheckOrder.
 * Any click, whether Save or the backdrop, copies the text into the TextView given to show and
 * then closes the dialog.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;

public class RemarkInputDlg extends Dialog implements TextWatcher, View.OnClickListener {
    private EditText input;
    private CheckOrder order;
    private TextView view;

    public RemarkInputDlg(Context context, CheckOrder order) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.order_remark_dlg);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        input = findViewById(R.id.remark_input);
        input.addTextChangedListener(this);
        this.order = order;
    }

    public void show(TextView view) {
        super.show();
        this.view = view;
        // Setting the text fires afterTextChanged, which writes the same memo back to the order;
        // view is assigned first so it is ready by then.
        input.setText(order.getMemo());
    }

    @Override
    public void onClick(View v) {
        if (this.view != null) {
            // Tapping the backdrop also copies the text, just as Save does.
            this.view.setText(input.getText());
        }
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // The memo changes on each keystroke, so the order holds the edit even if the dialog
            // closes some other way.
            order.setMemo(s.toString());
        } else {
            view.setText("点击备注订单");
            order.setMemo(null);
        }
    }
}
