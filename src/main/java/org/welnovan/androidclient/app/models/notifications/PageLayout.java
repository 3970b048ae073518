/*
 * Describes one page's background, category, title and widget list, built from a JSON object by
 * parse. parse hands the widgets array to WidgetEnvelope.parseList and skips any key it does not
 * recognise.
 */
package org.welnovan.androidclient.app.models.notifications;

import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

public class PageLayout {
    /**
     * Defaults to 1 so that a page whose JSON omits the opacity key keeps full opacity; parse
     * overwrites it only when the key is present.
     */
    public float backgroundImageOpacity = 1;
    public String backgroundImageUrl;
    public String category;
    public String pageTitle;
    public List<WidgetEnvelope> widgets;

    public float getBackgroundImageOpacity() {
        return backgroundImageOpacity;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public List<WidgetEnvelope> getWidgets() {
        return widgets;
    }

    public void setBackgroundImageOpacity(float backgroundImageOpacity) {
        this.backgroundImageOpacity = backgroundImageOpacity;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setWidgets(List<WidgetEnvelope> widgets) {
        this.widgets = widgets;
    }

    /**
     * The reader must be positioned at an object's opening brace, and the whole object is
     * consumed. Keys that do not appear leave widgets and the string fields null.
     */
    public static PageLayout parse(JsonReader reader) throws IOException {
        PageLayout response = new PageLayout();
        reader.beginObject();
        /* Loop over all the keys in this object */
        while (reader.hasNext()) {
            String name = reader.nextName();

            /* Redirect parsing to the appropriate method */
            switch (name) {
                case "backgroundImageOpacity" :
                    // nextDouble also accepts a numeric string, and the result is narrowed to
                    // float, so 0.35 arrives as the nearest float value.
                    response.setBackgroundImageOpacity((float)reader.nextDouble());
                    break;
                case "backgroundImageUrl" :
                    response.setBackgroundImageUrl(reader.nextString());
                    break;
                case "category" :
                    response.setCategory(reader.nextString());
                    break;
                case "pageTitle" :
                    response.setPageTitle(reader.nextString());
                    break;
                case "widgets" :
                    // The widgets value must be a JSON array; an empty array yields an empty list
                    // rather than null.
                    response.setWidgets(WidgetEnvelope.parseList(reader));
                    break;
                default :
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return response;
    }


    public PageLayout() {}
}
