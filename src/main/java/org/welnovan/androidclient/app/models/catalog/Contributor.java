/*
 * Models a person credited on a title, with an id, role, name, character name and image URL.
 * parseContributors reads a JSON array of such objects into a list, mapping each known key through
 * a setter. The Parcel constructor restores the five strings in the order writeToParcel writes
 * them.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class Contributor implements Parcelable
{
    public String id;
    public String role;
    public String name;
    public String characterName;
    public String imageUrl;

    public Contributor()
    {

    }

    /**
     * This constructor is private, so rebuilding from a Parcel goes only through CREATOR. The read
     * order is id, role, name, characterName, imageUrl.
     */
    private Contributor(Parcel parcel)
    {
        id = parcel.readString();
        role = parcel.readString();
        name = parcel.readString();
        characterName = parcel.readString();
        imageUrl = parcel.readString();
    }

    /**
     * The inner loop parses each array element in place rather than through a per-object reader.
     * The reader must sit at the start of an array; an empty array returns an empty list, and
     * element order is kept. Unknown members are skipped, and absent ones stay null.
     */
    public static List<Contributor> parseContributors(JsonReader jsonReader) throws IOException
    {
        List<Contributor> contributors = new LinkedList<>();

        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            jsonReader.beginObject();
            Contributor contributor = new Contributor();

            while (jsonReader.hasNext())
            {
                String contributorNextName = jsonReader.nextName();

                switch (contributorNextName)
                {
                    // The JSON member is "contributorId" while the field is id; setContributorId
                    // bridges the two names.
                    case "contributorId":
                        contributor.setContributorId(jsonReader.nextString());
                        break;

                    case "role":
                        contributor.setRole(jsonReader.nextString());
                        break;

                    case "name":
                        contributor.setName(jsonReader.nextString());
                        break;

                    case "characterName":
                        contributor.setCharacterName(jsonReader.nextString());
                        break;

                    case "imageUrl":
                        contributor.setImageUrl(jsonReader.nextString());
                        break;

                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            // Adding before endObject is fine because the object's members are all read; endObject
            // only consumes the closing brace.
            contributors.add(contributor);
            jsonReader.endObject();
        }

        jsonReader.endArray();
        return contributors;
    }

    public String getCharacterName()
    {
        return characterName;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getRole()
    {
        return role;
    }

    public static final Creator<Contributor> CREATOR = new Creator<Contributor>()
    {
        public Contributor createFromParcel(Parcel in)
        {
            return new Contributor(in);
        }

        public Contributor[] newArray(int size)
        {
            return new Contributor[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setCharacterName(String characterName)
    {
        this.characterName = characterName;
    }

    public void setContributorId(String contributorId)
    {
        this.id = contributorId;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This must stay in step with the private Parcel constructor, and any added field has to
        // go at the same position in both.
        dest.writeString(id);
        dest.writeString(role);
        dest.writeString(name);
        dest.writeString(characterName);
        dest.writeString(imageUrl);
    }
}
