package snapdata;

/**
 * The data part of a Snapchat user-data reply: the signed-in user.
 */
public class UserData
{
    private final SnapUser user;

    public UserData(SnapUser user)
    {
        this.user = user;
    }

    public SnapUser getUser()
    {
        return user;
    }
}
