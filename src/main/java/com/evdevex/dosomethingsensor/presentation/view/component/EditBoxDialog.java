/*
 * Shows a modal text-entry dialog filled with a stored value and reports the trimmed entry through
 * a listener. Callers set the value and the listener before calling showDialog. The OK handler
 * checks the entry against the stored value and the default name, then calls either onUpdateName
 * or onErrorMsg. The dialog never writes the entry back into mValue.
 */
package com.evdevex.dosomethingsensor.presentation.view.component;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evdevex.dosomethingsensor.R;

public class EditBoxDialog {
    /**
     * Fills the edit box, and a new entry must differ from it, ignoring case, to count as valid.
     */
    private String mValue;
    private Context mContext;
    private OnUpdateUserInfoDialogListener mListener;

    public EditBoxDialog(Context context) {
        this.mContext = context;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);

        /// custom layout for dialog ///
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_with_edt, null);

        // get object in view
        final EditText edt = v.findViewById(R.id.dialogWithEdt_edt_entry);
        // getValue() must be non-null before showDialog. An empty value shows the default name
        // instead.
        edt.setText((getValue().isEmpty() ? mContext.getString(R.string.default_name) : getValue()));

        builder.setView(v);

        // Because the dialog is not cancelable, back presses and outside taps leave it open, and
        // only OK or Cancel close it.
        builder.setTitle(mContext.getString(R.string.app_name))
                .setMessage(mContext.getString(R.string.dialog_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Whitespace is trimmed, so an entry of "  Hall " is checked and reported
                        // as "Hall".
                        String value = edt.getText().toString().trim();
                        // If no listener was set, the NullPointerException is caught and printed,
                        // and the dialog just closes.
                        try {
                            // check conditions.
                            if (validateValue(value)) {
                                mListener.onUpdateName(value);
                            } else {
                                mListener.onErrorMsg(mContext.getResources().getString(R.string.error_message));
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Create and show
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The value is invalid if empty. It is valid if it matches the default name, ignoring case,
     * even when that equals mValue. Otherwise it is valid only if it differs from mValue, ignoring
     * case. Example: with mValue "Kitchen", the entry "kitchen" gives false and an error, while
     * "Hall" gives true.
     */
    private boolean validateValue(String value) {
        boolean result = false;
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase(mContext.getString(R.string.default_name))) {
                result = true;
            } else {
                if (!value.equalsIgnoreCase(mValue)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public void setOnUpdateUserInfoListener(OnUpdateUserInfoDialogListener listener) {
        mListener = listener;
    }

    public interface OnUpdateUserInfoDialogListener {
        void onUpdateName(String name);
        void onErrorMsg(String message);
    }
}
