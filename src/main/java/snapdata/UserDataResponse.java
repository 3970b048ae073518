package snapdata;

/**
 * The reply to a Snapchat user-data query: its data, or none.
 */
public class UserDataResponse
{
    private final UserData data;

    public UserDataResponse(UserData data)
    {
        this.data = data;
    }

    public UserData getData()
    {
        return data;
    }
}
