package auth.tokens;

import com.google.android.gms.tasks.Task;

/**
 * Supplies tokens and accepts listeners interested in them.
 */

public interface TokenProvider {

    /**
     * Marker type with no methods; addListener accepts any implementation.
     */
    interface TokenListener {}

    String getToken();

    Task<?> getTask();

    void storeCredentials(String encodedToken, String type);

    void addListener(TokenListener listener);
}
