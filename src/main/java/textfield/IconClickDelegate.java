package textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

import ui.listeners.DialogButtonListener;

/**
 * A dropdown field's end icon, which opens the dropdown when it is closed and closes it when open.
 */
public final class IconClickDelegate {
    public final AutoCompleteTextView editText;
    public final View endIcon;

    public IconClickDelegate(AutoCompleteTextView editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        // Unlike the other delegates, the icon's visibility is never changed here.
        endIcon.setOnClickListener(new DialogButtonListener(2, this));
    }

    public void handleClick() {
        // The choice follows the popup's current state, so a second tap closes what the first
        // opened.
        if (editText.isPopupShowing()) {
            editText.dismissDropDown();
        } else {
            editText.showDropDown();
        }
    }
}
