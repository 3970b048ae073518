package snapdata;

/**
 * A Snapchat user as a user-data query returns it: id, display name and, when asked for, its token.
 */
public class SnapUser
{
    private final String id;
    private final String displayName;
    private final Token token;

    public SnapUser(String id, String displayName, Token token)
    {
        this.id = id;
        this.displayName = displayName;
        this.token = token;
    }

    public String getId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public Token getToken()
    {
        return token;
    }

    public static class Token
    {
        private final String value;

        public Token(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }
}
