/*
 * Builds authorization tokens of the ACCESS type; the public constructors chain down to one that
 * hands every value to the superclass. The expiration is either given directly or derived from an
 * issue time plus a lifetime.
 */
package amazon.tokens;

import com.amazon.identity.auth.device.dataobject.AuthorizationToken;

import java.util.Date;

/**
 * {@link AuthorizationToken} of the access type.
 */
public class AccessToken2 extends AuthorizationToken {

    public AccessToken2(String accessToken, String userId, String clientId, long expiresIn, byte[] extensionData)
    {
        // Takes the issue time from the clock at the moment of construction.
        this(accessToken, userId, clientId, new Date(), expiresIn, extensionData);
    }

    public AccessToken2(String accessToken, String userId, String clientId, Date issuedAt, long expiresIn, byte[] extensionData)
    {
        // expiresIn is added to the time in milliseconds, so a token issued at 1,000,000 with
        // expiresIn 3,600,000 expires at 4,600,000, one hour later.
        this(accessToken, userId, clientId, issuedAt, new Date(issuedAt.getTime() + expiresIn), extensionData);
    }

    public AccessToken2(String accessToken, String userId, String clientId, Date issuedAt, Date expiration, byte[] extensionData)
    {
        super(accessToken, userId, clientId, issuedAt, expiration, extensionData, AUTHZ_TOKEN_TYPE.ACCESS);
    }

    private AccessToken2(long id, String accessToken, String userId, String clientId, Date issuedAt, Date expiration, byte[] extensionData)
    {
        super(accessToken, userId, clientId, issuedAt, expiration, extensionData, AUTHZ_TOKEN_TYPE.ACCESS);
        x(id);
    }

    public AccessToken2(AccessToken2 token)
    {
        // Both dates are rebuilt as new Date objects, so the copy shares no mutable Date with the
        // source token.
        this(token.o(),
                token.j(),
                token.m(),
                token.q(),
                new Date(token.k().getTime()),
                new Date(token.n().getTime()),
                token.p());
    }

    public AccessToken2()
    {
        h = AUTHZ_TOKEN_TYPE.ACCESS;
    }
}
