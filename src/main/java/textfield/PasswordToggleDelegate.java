package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;

import ui.listeners.DialogButtonListener;

/**
 * A password field's end icon, which shows or hides the password and is checked while it shows.
 */
public final class PasswordToggleDelegate {
    public final EditText editText;
    public final CheckableImageButton endIcon;

    public PasswordToggleDelegate(EditText editText, CheckableImageButton endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        endIcon.setOnClickListener(new DialogButtonListener(3, this));
        // The check state starts in line with the field's current transformation.
        updateIcon();
    }

    public void updateIcon() {
        // Checked means the password shows. Any other transformation, or none at all, counts as
        // shown.
        endIcon.setChecked(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
