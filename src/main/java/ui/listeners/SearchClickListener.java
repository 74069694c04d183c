/*
 * Search button listener that passes the dialog and the field's current text to
 * MainActivity.searchStop.
 */
package ui.listeners;

import android.view.View;
import android.widget.EditText;

import com.github.valmefen.cordobus.MainActivity;

import dialog.MessageDialog;

public final class SearchClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MessageDialog dialog;
    public final EditText input;

    public SearchClickListener(MainActivity activity, MessageDialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    public final void onClick(View view) {
        // The text is read at click time, so it holds whatever the user has typed by then.
        this.activity.searchStop(this.dialog, this.input.getText().toString());
    }
}
