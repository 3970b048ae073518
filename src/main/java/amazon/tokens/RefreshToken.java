/*
 * Builds authorization tokens of the REFRESH type, which carry no lifetime of their own: every
 * constructor passes the issue time as both of the superclass's date arguments.
 */
package amazon.tokens;

import com.amazon.identity.auth.device.dataobject.AuthorizationToken;

import java.util.Date;

public class RefreshToken extends AuthorizationToken {

    public RefreshToken(String refreshToken, String userId, String clientId, byte[] extensionData)
    {
        // Uses the current clock time as the issue time.
        this(refreshToken, userId, clientId, new Date(), extensionData);
    }

    public RefreshToken(String refreshToken, String userId, String clientId, Date issuedAt, byte[] extensionData)
    {
        super(refreshToken, userId, clientId, issuedAt, issuedAt, extensionData, AUTHZ_TOKEN_TYPE.REFRESH);
    }

    private RefreshToken(long id, String refreshToken, String userId, String clientId, Date issuedAt, byte[] extensionData)
    {
        super(refreshToken, userId, clientId, issuedAt, issuedAt, extensionData, AUTHZ_TOKEN_TYPE.REFRESH);
        x(id);
    }

    public RefreshToken(RefreshToken token)
    {
        // Only the Date from k() is copied into a fresh object, which the private constructor then
        // uses for both date arguments.
        this(token.o(),
                token.j(),
                token.m(),
                token.q(),
                new Date(token.k().getTime()),
                token.p());
    }

    public RefreshToken()
    {
        h = AUTHZ_TOKEN_TYPE.REFRESH;
    }
}
