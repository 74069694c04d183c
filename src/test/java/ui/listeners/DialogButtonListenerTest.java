/*
 * Tests that each textfield delegate, given a field and an icon view, makes a click on the icon
 * act on the field: clearing it and hiding the icon, opening and closing a dropdown, or switching
 * password masking while the cursor stays put. Before each test a themed activity shows an empty
 * LinearLayout, into which add puts the views.
 */
package ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.valmefen.cordobus.R;
import com.google.android.material.internal.CheckableImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import textfield.ClearTextDelegate;
import textfield.IconClickDelegate;
import textfield.PasswordToggleDelegate;

@RunWith(RobolectricTestRunner.class)
public class DialogButtonListenerTest {
    private Activity activity;
    private LinearLayout layout;

    @Before
    public void showLayout() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any view is made, since views read their styled attributes when
        // constructed.
        activity.setTheme(R.style.AppTheme);
        layout = new LinearLayout(activity);
        activity.setContentView(layout);
    }

    /**
     * Returns its argument typed as given, so a test adds a view and keeps it in one expression.
     */
    private <V extends View> V add(V view) {
        layout.addView(view);
        return view;
    }

    @Test
    public void clearIconEmptiesTheFieldAndHides() {
        EditText field = add(new EditText(activity));
        field.setText("104");
        View icon = add(new View(activity));
        new ClearTextDelegate(field, icon);
        // The field already holds text, so the icon starts visible.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void dropdownIconOpensAndClosesTheDropdown() {
        AutoCompleteTextView field = add(new AutoCompleteTextView(activity));
        // Two entries give the dropdown something to list.
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"1", "2"}));
        View icon = add(new View(activity));
        new IconClickDelegate(field, icon);
        icon.performClick();
        assertTrue(field.isPopupShowing());
        icon.performClick();
        assertFalse(field.isPopupShowing());
    }

    @Test
    public void passwordIconShowsAndHidesKeepingTheCursor() {
        EditText field = add(new EditText(activity));
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        field.setText("secreto");
        // Cursor after the third of seven characters; it must still be there once the text is
        // shown.
        field.setSelection(3);
        CheckableImageButton icon = add(new CheckableImageButton(activity));
        new PasswordToggleDelegate(field, icon);
        assertFalse(icon.isChecked());
        icon.performClick();
        // No transformation means the text is shown as typed.
        assertNull(field.getTransformationMethod());
        assertTrue(icon.isChecked());
        assertEquals(3, field.getSelectionEnd());
        icon.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(icon.isChecked());
    }
}
