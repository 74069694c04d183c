package ui.listeners;

import android.view.View;

import com.github.valmefen.cordobus.MainActivity;

import dialog.MessageDialog;

import java.util.ArrayList;

public final class DialogDismissListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final int kind;

    public DialogDismissListener(MessageDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Reading this static field runs MainActivity's class initialization if it has not
                // run yet. Both kinds then dismiss.
                ArrayList unused = MainActivity.lines;
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
