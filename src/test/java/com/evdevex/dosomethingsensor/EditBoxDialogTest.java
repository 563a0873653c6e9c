/*
 * Drives EditBoxDialog under Robolectric: each entry is typed into the shown dialog and confirmed
 * with the positive button. Whatever the listener reports is appended to one list, and nameCheck
 * compares the whole sequence as a single string.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity;
import com.evdevex.dosomethingsensor.presentation.view.component.EditBoxDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A new name must be non-empty and differ from the current one; the default name always passes. */
public class EditBoxDialogTest extends AppSupport {
    /**
     * Listener callbacks in the order they arrive, each tagged name: or error:, gathered over
     * every entry of the test.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Each call opens a fresh dialog that holds current. It types entry, presses OK, then calls
     * idle() before the next entry is tried.
     */
    private void enter(WebLoginActivity context, String current, String entry) {
        EditBoxDialog dialog = new EditBoxDialog(context);
        dialog.setValue(current);
        dialog.setOnUpdateUserInfoListener(new EditBoxDialog.OnUpdateUserInfoDialogListener() {
            @Override
            public void onUpdateName(String name) {
                results.add("name:" + name);
            }

            @Override
            public void onErrorMsg(String message) {
                results.add("error:" + message);
            }
        });
        dialog.showDialog();
        // The latest dialog is the one showDialog has just opened.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shown.findViewById(R.id.dialogWithEdt_edt_entry)).setText(entry);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void nameCheck() {
        WebLoginActivity context = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        // Each of the four entries gives one result. "  kitchen " trims to Kitchen's name when
        // case is ignored and "   " is blank, so both give the error. "sensor" against "Sensor"
        // passes, and " Hall " is reported trimmed as Hall.
        enter(context, "Kitchen", "  kitchen ");
        enter(context, "Kitchen", "   ");
        enter(context, "Sensor", "sensor");
        enter(context, "Kitchen", " Hall ");
        assertEquals("[error:Please enter a new name, error:Please enter a new name, name:sensor, name:Hall]",
                results.toString());
    }
}
