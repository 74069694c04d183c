/*
 * Keyboard action listener for the stop-search field. The search key runs the same
 * MainActivity.searchStop call as the search button, with the dialog and the field's text at that
 * moment.
 */
package ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.valmefen.cordobus.MainActivity;

import dialog.MessageDialog;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final MessageDialog dialog;
    public final EditText input;

    public SearchEditorActionListener(MainActivity activity, MessageDialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false, so the editor's default handling still runs.
        boolean handled = false;
        // Only the search action id is matched, and the event argument is never read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handled = true;
            this.activity.searchStop(this.dialog, this.input.getText().toString());
        }
        return handled;
    }
}
