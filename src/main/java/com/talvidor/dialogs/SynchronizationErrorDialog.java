/*
 * Builds its whole view in code in the constructor: a padded vertical layout holding the message
 * text and an OK button, both full width. The caller still has to show the dialog; pressing OK
 * dismisses it and then calls the listener.
 */
package com.talvidor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog telling the user that a synchronisation failed: the message and one OK button, which
 * closes the dialog and calls back doOnOkayClick.
 */
public class SynchronizationErrorDialog extends Dialog {

    /**
     * Called when the user presses OK.
     */
    public interface SynchronizationErrorInterface {
        void doOnOkayClick();
    }

    public SynchronizationErrorDialog(Activity activity, String message,
            final SynchronizationErrorInterface listener) {
        super(activity);

        // Converts 16 dp to pixels: density 2.0 gives 32, and density 1.33 gives 21.28, which the
        // cast cuts to 21.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        layout.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button okButton = new Button(activity);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog is already closed if the
                // callback throws; the listener is not checked, so a null listener fails here
                // after dismissing.
                dismiss();
                listener.doOnOkayClick();
            }
        });
        layout.addView(okButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
