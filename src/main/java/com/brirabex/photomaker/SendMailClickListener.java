/*
 * Click handler for the share screen's mail button; it forwards the clicked view to the activity's
 * clickSendMail method.
 */
package com.brirabex.photomaker;

import android.view.View;

class SendMailClickListener implements View.OnClickListener {
    final SaveLayoutRunnable parent;

    SendMailClickListener(SaveLayoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.clickSendMail(v);
    }
}
