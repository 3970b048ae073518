package co.lorbemex.android;

import androidx.annotation.Keep;

import java.io.Serializable;

/** An agent, human or virtual, as the server sends it. */
public class Agent implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar_url")
    private String avatarUrl;

    /** When the SDK first saw the agent join the communication (milliseconds); 0 before. */
    private long joinedAt;

    @Keep
    public Agent() {
    }

    public Agent(int id, String name, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getJoinedAt() {
        return joinedAt;
    }

    public void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }
}
