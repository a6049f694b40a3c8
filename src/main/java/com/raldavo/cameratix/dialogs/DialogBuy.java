/*
 * Builds a title-less dialog from its layout, puts the given price into the text and wires two
 * buttons to itself. A tap on either button dismisses the dialog first and only then calls the
 * matching BuyClickListener method; the caller gets no other result.
 */
package com.raldavo.cameratix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raldavo.cameratix.R;

/**
 * The subscription offer. It shows itself when made; a free trial is offered unless the app is in
 * review, where the plain subscription is.
 */
public class DialogBuy extends Dialog implements View.OnClickListener {

    public interface BuyClickListener {
        void onClickFreeTrial();

        void onClickRestore();
    }

    private final BuyClickListener listener;
    private final Button btnTrial, btnRestore;

    /**
     * price is the format argument of the buy_price string. inReview changes only the first
     * button's label, and a tap on it still reaches onClickFreeTrial.
     */
    public DialogBuy(Context context, BuyClickListener listener, String price, boolean inReview) {
        super(context, R.style.Theme_Dialog_Two);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy);

        ((TextView) findViewById(R.id.tvPrice)).setText(context.getString(R.string.buy_price, price));
        btnTrial = findViewById(R.id.btnTrial);
        btnTrial.setText(inReview ? R.string.buy_subscribe : R.string.buy_free_trial);
        btnTrial.setOnClickListener(this);
        btnRestore = findViewById(R.id.btnRestore);
        btnRestore.setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Views are matched by identity against the two stored buttons; any other view only
        // dismisses the dialog.
        if (v == btnTrial) {
            listener.onClickFreeTrial();
        } else if (v == btnRestore) {
            listener.onClickRestore();
        }
    }
}
