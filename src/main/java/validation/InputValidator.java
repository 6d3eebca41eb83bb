package validation;

import android.widget.EditText;

/**
 * Holds only static checks on form fields and keeps no state.
 */
public class InputValidator {

    /** True when the field holds nothing but blanks, as the form reads it trimmed. */
    public static boolean isEmpty(EditText field) {
        return field.getText().toString().trim().isEmpty();
    }
}
