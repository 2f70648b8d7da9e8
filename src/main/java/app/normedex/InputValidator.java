package app.normedex;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks the account name typed on the login screen: a mobile number (09 and eight digits) or an
 * e-mail address.
 */
public class InputValidator {

    private static final Pattern PHONE = Pattern.compile("09\\d{8}");

    public boolean isValidPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
