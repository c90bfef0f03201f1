package dialog;

/** Runs the guarded action once the user is logged in. */
public interface LoginListener {
    void onLoggedIn();
}
