package auth.tokens;

import com.google.android.gms.tasks.j_2;

/**
 * Supplies tokens and accepts listeners interested in them.
 */

public interface TokenProvider {

    /**
     * Marker type with no methods; addListener accepts any implementation.
     */
    interface TokenListener {}

    String getToken();

    j_2 getTask();

    void storeCredentials(String encodedToken, String type);

    void addListener(TokenListener listener);
}
