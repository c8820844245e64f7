package com.ixrobex.sourasiteverification;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ixrobex.sourasiteverification.Adapter.Adapter_todo;

/**
 * Survey form of the Todo flow: Registration_form_manual's form, for the consumer chosen in
 * Adapter_todo, with the finance model picked there already selected.
 */
public class Registration_form extends Registration_form_manual {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register_form's up arrow comes back without a model.
        if (getIntent().hasExtra("model")) {
            financeal_model.setSelection(finance.indexOf(getIntent().getStringExtra("model")));
        }
    }

    @Override
    String consumerName() {
        return Adapter_todo.consname;
    }

    @Override
    String phoneNumber() {
        return Adapter_todo.phonenum;
    }

    @Override
    String consumerNumber() {
        return Adapter_todo.consumer_num;
    }

    /**
     * Back returns to the consumers of the transformer.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int bitmapSize) {
        return Register_outbox.getResizedBitmap(bm, bitmapSize);
    }
}
