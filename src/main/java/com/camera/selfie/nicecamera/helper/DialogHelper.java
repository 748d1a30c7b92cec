/*
 * Shows a confirm-or-cancel dialog built from the dialog_exit layout with the given message, and
 * routes the two buttons to a ConfirmListener, which must not be null.
 */
package com.camera.selfie.nicecamera.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.appview.MhTextView;

public class DialogHelper {
    public static void show(Context body, String textMessage, final ConfirmListener listener) {
        final Dialog dialog = new Dialog(body);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        MhTextView btnOk = (MhTextView) dialog.findViewById(R.id.btnOk);
        MhTextView btnCancel = (MhTextView) dialog.findViewById(R.id.btnCancel);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessager);
        tvMessage.setText(textMessage);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal here, but after it on Cancel.
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });

        // Closing the dialog by back press or by touching outside calls neither listener method,
        // since no cancel listener is set.
        dialog.show();
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
