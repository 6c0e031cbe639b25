/*
 * Negative-button listener for the cancel-consultation dialog that CancelOrderListener builds; its
 * click handler does nothing.
 */
package com.zalmelia.views.order;

import android.view.View;

class CancelOrderAbortListener implements View.OnClickListener {
    final CancelOrderListener owner;

    CancelOrderAbortListener(CancelOrderListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
