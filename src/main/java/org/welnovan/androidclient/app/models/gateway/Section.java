/*
 * Parcelable model of one section: a title, an id and a list of production ids, whose size is
 * mirrored in productionCount. setProductionIds keeps the count in step with the list, while the
 * parcel form carries only the title and the count.
 */
package org.welnovan.androidclient.app.models.gateway;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class Section implements Parcelable
{
    public String title;
    /**
     * Starts at 0 and changes only through setProductionIds or the parcel constructor. It is not
     * recomputed if the list is modified in place later.
     */
    public int productionCount = 0;
    public String sectionId;
    public List productionIds;

    public Section()
    {
        this.productionIds = new LinkedList();
    }

    /**
     * Reads the title and then the count, the order writeToParcel writes them. sectionId and
     * productionIds are left null here.
     */
    public Section(Parcel parcel)
    {
        this.title = parcel.readString();
        this.productionCount = parcel.readInt();
    }

    public int getProductionCount()
    {
        return this.productionCount;
    }

    public List getProductionIds()
    {
        return this.productionIds;
    }

    public String getSectionId()
    {
        return this.sectionId;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setProductionIds(List productionIds)
    {
        this.productionIds = productionIds;
        // A null list throws NullPointerException here, because size() is called on it directly.
        this.productionCount = productionIds.size();
    }

    public void setSectionId(String sectionId)
    {
        this.sectionId = sectionId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.title);
        parcel.writeInt(this.productionCount);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>()
    {
        @Override
        public Section createFromParcel(Parcel parcel)
        {
            return new Section(parcel);
        }

        @Override
        public Section[] newArray(int size)
        {
            return new Section[size];
        }
    };
}
