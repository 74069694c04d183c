/*
 * Click listener in which kind picks both the action and the type that target is cast to. Kind 0
 * dismisses a Dialog, 1 clears the text of a ClearTextDelegate's field, and 2 forwards to an
 * IconClickDelegate. Any other kind shows or hides a PasswordToggleDelegate's password. A target
 * of the wrong type for its kind throws ClassCastException on click.
 */
package ui.listeners;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            case 1:
                ClearTextDelegate clearDelegate = (ClearTextDelegate) this.target;
                EditText editText = clearDelegate.editText;
                // With no field attached, the click does nothing, not even an icon update.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.updateIcon();
                    return;
                }
                return;
            case 2:
                ((IconClickDelegate) this.target).handleClick();
                return;
            default:
                PasswordToggleDelegate toggleDelegate = (PasswordToggleDelegate) this.target;
                TextView textView = toggleDelegate.editText;
                if (textView != null) {
                    // The cursor position is read before the transformation changes and is put
                    // back afterward. getSelectionEnd returns -1 when there is no selection, and
                    // the check below skips that case.
                    int selectionEnd = textView.getSelectionEnd();
                    // Toggles between hidden and visible password text.
                    if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggleDelegate.editText.setTransformationMethod(null);
                    } else {
                        toggleDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.editText.setSelection(selectionEnd);
                    }
                    // updateIcon runs only after the new transformation is set.
                    toggleDelegate.updateIcon();
                    return;
                }
                return;
        }
    }
}
