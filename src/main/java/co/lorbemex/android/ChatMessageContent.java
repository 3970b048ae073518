package co.lorbemex.android;

import java.util.List;

import co.lorbemex.android.data.model.MediaFile;

/**
 * The body of a message in the chat channel (JSON): its kind ("type": text, markdown, photo, video,
 * document, the button kinds, the templates, or "noti" for an event about the chat, named by
 * "event"), its text, caption or media, and for events the agents, menu, deflection or status
 * they concern.
 */
public class ChatMessageContent {
    @SerializedName("id")
    private int id;
    @SerializedName("local_id")
    private int localId;
    @SerializedName("type")
    private String type;
    @SerializedName("event")
    private String event;
    @SerializedName("content")
    private String content;
    @SerializedName("caption")
    private String caption;
    @SerializedName("buttons")
    private List<String> buttons;
    @SerializedName("identity")
    private String identity;
    @SerializedName("menu_id")
    private Integer menuId;
    @SerializedName("escalation_reason")
    private String escalationReason;
    @SerializedName("deflection")
    private Deflection deflection;
    @SerializedName("member_name")
    private String memberName;
    @SerializedName("transfer_agent")
    private Agent transferAgent;
    @SerializedName("assigned_agent")
    private Agent assignedAgent;
    @SerializedName("joined_agent")
    private Agent joinedAgent;
    @SerializedName("status")
    private String status;
    @SerializedName("rateable")
    private boolean rateable;
    @SerializedName("photo")
    private Media photo;
    @SerializedName("video")
    private Media video;
    @SerializedName("document")
    private Document document;

    public int getId() {
        return id;
    }

    /** The id the end user's app gave the file it sent, to find its upload again. */
    public int getLocalId() {
        return localId;
    }

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public String getContent() {
        return content;
    }

    public String getCaption() {
        return caption;
    }

    /** Each button as JSON: its "title" and its "action" (quick_reply or escalation). */
    public List<String> getButtons() {
        return buttons;
    }

    public String getIdentity() {
        return identity;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public String getEscalationReason() {
        return escalationReason;
    }

    public Deflection getDeflection() {
        return deflection;
    }

    public String getMemberName() {
        return memberName;
    }

    public Agent getTransferAgent() {
        return transferAgent;
    }

    public Agent getAssignedAgent() {
        return assignedAgent;
    }

    public Agent getJoinedAgent() {
        return joinedAgent;
    }

    public String getStatus() {
        return status;
    }

    public boolean isRateable() {
        return rateable;
    }

    public Media getPhoto() {
        return photo;
    }

    public Media getVideo() {
        return video;
    }

    public Document getDocument() {
        return document;
    }

    @Override
    public String toString() {
        return "ChatMessageContent(type=" + type + ", event=" + event + ", id=" + id + ")";
    }

    /** Where a waiting chat may go instead (after hours or over capacity), with the wait in seconds. */
    public static class Deflection {
        @SerializedName("type")
        private String type;
        @SerializedName("email")
        private EmailSetting email;
        @SerializedName("wait_time")
        private Integer waitTime;

        public String getType() {
            return type;
        }

        public EmailSetting getEmail() {
            return email;
        }

        public Integer getWaitTime() {
            return waitTime;
        }
    }

    public static class EmailSetting {
        @SerializedName("enabled")
        private Boolean enabled;

        public Boolean getEnabled() {
            return enabled;
        }
    }

    public static class Media {
        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }

    public static class Document extends Media {
        @SerializedName("type")
        private MediaFile.Type type;

        public MediaFile.Type getType() {
            return type;
        }
    }
}
