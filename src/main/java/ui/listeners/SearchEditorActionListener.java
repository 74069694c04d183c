package ui.listeners;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.valmefen.cordobus.MainActivity;

import dialog.MessageDialog;

import java.util.ArrayList;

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
        ArrayList unused = MainActivity.lines;
        // Reading MainActivity.lines runs that class's initialization if needed. Other actions
        // return false, so the editor's default handling still runs.
        boolean handled = false;
        // 3 is the search IME action.
        if (actionId == 3) {
            // Returning true consumes the search action.
            handled = true;
            this.activity.searchStop(this.dialog, this.input.getText().toString());
        }
        return handled;
    }
}
