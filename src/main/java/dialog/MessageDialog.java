/*
 * Builds the stop search dialog for MainActivity. The search button and the keyboard's action
 * listener each get the activity, this dialog and the number field, while the cancel button gets a
 * listener that holds the dialog.
 */
package dialog;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.github.valmefen.cordobus.MainActivity;
import com.github.valmefen.cordobus.R;

import ui.listeners.DialogDismissListener;
import ui.listeners.SearchClickListener;
import ui.listeners.SearchEditorActionListener;

/**
 * The stop search: a message line, a number field, and search and cancel buttons.
 */
public final class MessageDialog extends AppCompatDialog {
    /**
     * Public so that MainActivity.searchStop can write why a search failed.
     */
    public final TextView message;
    public final EditText input;

    public MessageDialog(MainActivity activity) {
        super(activity);
        setTitle(R.string.buscar_parada);
        setContentView(R.layout.dialog_buscar);
        message = findViewById(R.id.dialog_mensaje);
        input = findViewById(R.id.dialog_numero);
        findViewById(R.id.dialog_buscar).setOnClickListener(new SearchClickListener(activity, this, input));
        input.setOnEditorActionListener(new SearchEditorActionListener(activity, this, input));
        findViewById(R.id.dialog_cancelar).setOnClickListener(new DialogDismissListener(this, 0));
    }
}
