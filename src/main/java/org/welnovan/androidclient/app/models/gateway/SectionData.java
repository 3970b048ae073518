/*
 * Holds the sections read from JSON plus a lookup of productions keyed by production id.
 * readSections walks a JSON array of section objects, using readStringList for each productionIds
 * array, and keeps only sections that end up with at least one production id. setProductions
 * rebuilds the id map from a list, and getProduction reads from that map.
 */
package org.welnovan.androidclient.app.models.gateway;

import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.catalog.Production;

public class SectionData
{
    /**
     * Raw map from production id to Production. setProductions replaces it wholesale, so entries
     * from an earlier call do not survive.
     */
    public Map productionsById;
    public List<Section> sections;

    public SectionData()
    {
        this.sections = new LinkedList<>();
        this.productionsById = new HashMap();
    }

    /**
     * The reader must be positioned at a JSON array of strings, which is consumed through its
     * closing bracket; an empty array gives an empty list. nextString also accepts a JSON number
     * and returns its text.
     */
    public static List<String> readStringList(JsonReader reader) throws IOException
    {
        LinkedList<String> strings = new LinkedList<>();
        reader.beginArray();

        while (reader.hasNext())
        {
            String value = reader.nextString();
            strings.add(value);
        }

        reader.endArray();
        return strings;
    }

    public static List<Section> readSections(JsonReader reader) throws IOException
    {
        LinkedList<Section> sectionList = new LinkedList<>();
        reader.beginArray();

        while (reader.hasNext())
        {
            reader.beginObject();
            Section section = new Section();

            while (reader.hasNext())
            {
                String name = reader.nextName();
                // Unknown keys are skipped with skipValue so the reader stays aligned on the next
                // name. A repeated key overwrites the earlier value.
                switch (name)
                {
                    case "sectionId":
                    {
                        section.setSectionId(reader.nextString());
                        break;
                    }

                    case "title":
                    {
                        section.setTitle(reader.nextString());
                        break;
                    }

                    case "productionIds":
                    {
                        section.setProductionIds(readStringList(reader));
                        break;
                    }

                    default:
                    {
                        reader.skipValue();
                    }
                }
            }

            // Sections without productions are dropped
            if (section.getProductionIds().size() > 0)
            {
                // A section with no productionIds key keeps the constructor's empty list, so, like
                // one with an empty array, it never gets here.
                sectionList.add(section);
            }

            // endObject runs for every section, kept or not, so a dropped section is still fully
            // consumed before the next one is read.
            reader.endObject();
        }

        reader.endArray();
        return sectionList;
    }

    public Production getProduction(String key)
    {
        // Returns null when no production with that id was passed to the last setProductions call.
        return (Production)this.productionsById.get(key);
    }

    public List<Section> getSections()
    {
        return this.sections;
    }

    public void setProductions(List productions)
    {
        this.productionsById = new HashMap();
        Iterator iterator = productions.iterator();

        while (iterator.hasNext())
        {
            Production production = (Production)iterator.next();
            // A later production with the same id replaces an earlier one in the map.
            this.productionsById.put(production.getProductionId(), production);
        }

    }

    public void setSections(List<Section> sections)
    {
        this.sections = sections;
    }
}
