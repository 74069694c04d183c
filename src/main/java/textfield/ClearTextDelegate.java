package textfield;

import android.view.View;
import android.widget.EditText;

import ui.listeners.DialogButtonListener;

/**
 * A text field's end icon that clears it, shown only while the field holds text.
 */
public final class ClearTextDelegate {
    public final EditText editText;
    public final View endIcon;

    public ClearTextDelegate(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        endIcon.setOnClickListener(new DialogButtonListener(1, this));
        // Set at once, so a field that starts with text shows the icon.
        updateIcon();
    }

    public void updateIcon() {
        // GONE rather than INVISIBLE, so a hidden icon takes no room.
        endIcon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
