/*
 * Replaces the leanback guided-actions view with a login form and runs its checks. onCreateView
 * inflates the layout, caches its views, and wires both the password field's editor action and the
 * button click to one validation routine. When every check passes, that routine calls the handler
 * from setLoginHandler with the username and password. The public methods use the cached views, so
 * they must only run after onCreateView.
 */
package login.guided;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.GuidedActionsStylist;
import androidx.leanback.widget.VerticalGridView;

import app.normedex.InputValidator;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 登入動作樣式化器
 * 客製化登入介面的外觀和行為
 */
public final class LoginActionStylist extends GuidedActionsStylist {

    /**
     * The validator is built on first use, when validation first reaches the format check.
     */
    private final Lazy lazyPresenter = LazyKt.lazy(LoginActionStylist::createPresenter);
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView errorText;
    private VerticalGridView actionsGrid;
    private ProgressBar progressBar;
    private Function2<String, String, Unit> loginHandler;
    private Resources resources;

    private InputValidator getPresenter() {
        return (InputValidator) lazyPresenter.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(2131624150, null);
        // Kept for the error strings that validateAndLogin looks up later.
        resources = root.getResources();

        usernameInput = root.findViewById(2131427837);
        passwordInput = root.findViewById(2131427841);
        loginButton = root.findViewById(2131427839);
        errorText = root.findViewById(2131427840);
        actionsGrid = root.findViewById(2131427836);
        progressBar = root.findViewById(2131427993);

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor action id 2 is forwarded to the login button so it runs the same
                // validation as a click; any other action returns false and gets the default
                // behavior.
                if (actionId == 2) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });

        loginButton.setOnClickListener(v -> LoginActionStylist.this.validateAndLogin());
        return root;
    }

    public void setLoginHandler(Function2<String, String, Unit> handler) {
        this.loginHandler = handler;
    }

    private void validateAndLogin() {
        String username = usernameInput.getText() != null ? usernameInput.getText().toString() : null;
        String password = passwordInput.getText() != null ? passwordInput.getText().toString() : null;
        // Checks run in order, so only the first problem is shown. Example: username abc and
        // password x pass both empty checks but match neither phone nor email, so the username is
        // cleared, an error is shown and focus returns to it.
        if (username == null || username.length() == 0) {
            usernameInput.requestFocus();
            showError(resources.getString(2131952089));
        } else if (password == null || password.length() == 0) {
            passwordInput.requestFocus();
            showError(resources.getString(2131952090));
        } else if (!getPresenter().isValidPhone(username) && !getPresenter().isValidEmail(username)) {
            usernameInput.setText("");
            showError(resources.getString(2131952088));
            focusUsername();
        } else if (loginHandler != null) {
            loginHandler.invoke(username, password);
        }
    }

    public void focusUsername() {
        usernameInput.requestFocus();
    }

    public void showError(String message) {
        errorText.setText(message);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public VerticalGridView getActionsGridView() {
        // Made non-focusable each time the grid is requested, so the grid itself does not take
        // focus from the form.
        actionsGrid.setFocusable(false);
        return actionsGrid;
    }

    private static InputValidator createPresenter() {
        return new InputValidator();
    }
}
