/*
 * Click listener that closes the MessageDialog it was built with. A click does the same thing
 * whatever the kind.
 */
package ui.listeners;

import android.view.View;

import dialog.MessageDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final MessageDialog dialog;
    /**
     * Values other than 0 take the default branch.
     */
    public final int kind;

    public DialogDismissListener(MessageDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Both kinds dismiss.
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
