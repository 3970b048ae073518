/*
 * Models the widgets of a page layout. Each WidgetEnvelope pairs a type string with a Widget; a
 * Widget can carry a primary and a secondary Button2 and a Metric, and a Button2 can carry its own
 * Metric and deep-link map. Every parse method consumes exactly one JSON object from an Android
 * JsonReader, sets a field for each key it recognises and skips the rest, descending into the
 * nested classes' parse methods for object values. The envelope's type is stored but never
 * consulted while parsing, so every data object goes through the same Widget.parse.
 */
package org.welnovan.androidclient.app.models.notifications;

import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WidgetEnvelope {
    public String type;
    /**
     * Filled only when the JSON contains a data key; otherwise it stays null.
     */
    public Widget data;

    public Widget getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(Widget data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Keys may come in any order, because type is not used to choose how data is parsed. The
     * reader must start at an object's opening brace and is left just past its closing brace.
     */
    public static WidgetEnvelope parse(JsonReader reader) throws IOException {
        WidgetEnvelope response = new WidgetEnvelope();
        reader.beginObject();
        /* Loop over all the keys in this object */
        while (reader.hasNext()) {
            String name = reader.nextName();

            /* Redirect parsing to the appropriate method */
            switch (name) {
                case "type" :
                    response.setType(reader.nextString());
                    break;
                case "data" :
                    response.setData(Widget.parse(reader));
                    break;
                default :
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return response;
    }

    /**
     * Expects the reader at an array of envelope objects and returns them in input order; an empty
     * array gives an empty list.
     */
    public static List<WidgetEnvelope> parseList(JsonReader reader) throws IOException {
        List<WidgetEnvelope> list = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(parse(reader));
        }
        reader.endArray();
        return list;
    }

    /**
     * Button description parsed from a nested JSON object. Colors, gradient ends, style and title
     * are kept as the raw strings from the JSON.
     */
    public static class Button2 {
        public String borderColor;
        /**
         * Width and radius start at 0, so a button whose JSON omits them keeps zero border width
         * and no rounding.
         */
        public int borderWidth = 0;
        public float cornerRadius = 0;
        /**
         * Unlike NotificationPayload.deepLink, this starts null and stays null when the JSON has
         * no deepLink key.
         */
        public HashMap deepLink;
        public String gradientBottom;
        public String gradientTop;
        public Metric metrics;
        public String style;
        public String textColor;
        public String title;

        public String getBorderColor() {
            return borderColor;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public HashMap getDeepLink() {
            return deepLink;
        }

        public String getGradientBottom() {
            return gradientBottom;
        }

        public String getGradientTop() {
            return gradientTop;
        }

        public Metric getMetrics() {
            return metrics;
        }

        public String getStyle() {
            return style;
        }

        public String getTextColor() {
            return textColor;
        }
        public String getTitle() {
            return title;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setDeepLink(HashMap deepLink) {
            this.deepLink = deepLink;
        }

        public void setGradientBottom(String gradientBottom) {
            this.gradientBottom = gradientBottom;
        }

        public void setGradientTop(String gradientTop) {
            this.gradientTop = gradientTop;
        }

        public void setMetrics(Metric metrics) {
            this.metrics = metrics;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Builds a raw HashMap from a flat JSON object, mapping each name to its string value.
         * nextString turns numbers into their string form and throws on booleans, nulls, objects
         * or arrays. A repeated name keeps its last value.
         */
        public static HashMap parseMap(JsonReader reader) throws IOException {
            HashMap map = new HashMap();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    default:
                        map.put(name, reader.nextString());
                        break;
                }
            }
            reader.endObject();
            return  map;
        }

        /**
         * Reads one button object. The reader must start at the object's opening brace and ends
         * after its closing brace, and any key not listed is skipped whole.
         */
        public static Button2 parse(JsonReader reader) throws IOException {
            Button2 response = new Button2();
            reader.beginObject();
            /* Loop over all the keys in this object */
            while (reader.hasNext()) {
                String name = reader.nextName();

                /* Redirect parsing to the appropriate method */
                switch (name) {
                    case "title" :
                        response.setTitle(reader.nextString());
                        break;
                    case "style" :
                        response.setStyle(reader.nextString());
                        break;
                    case "textColor" :
                        response.setTextColor(reader.nextString());
                        break;
                    case "gradientTop" :
                        response.setGradientTop(reader.nextString());
                        break;
                    case "gradientBottom" :
                        response.setGradientBottom(reader.nextString());
                        break;
                    case "borderColor" :
                        response.setBorderColor(reader.nextString());
                        break;
                    case "borderWidth" :
                        // nextInt accepts a number or numeric string only if it fits an int
                        // exactly, so a width such as 1.5 throws NumberFormatException instead of
                        // being rounded.
                        response.setBorderWidth(reader.nextInt());
                        break;
                    case "cornerRadius" :
                        // The double is narrowed to float.
                        response.setCornerRadius((float)reader.nextDouble());
                        break;
                    case "deepLink" :
                        response.setDeepLink(parseMap(reader));
                        break;
                    case "metrics" :
                        // A button's metrics object goes through the same Metric.parse as a
                        // widget's metrics.
                        response.setMetrics(Metric.parse(reader));
                        break;
                    default :
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return response;
        }

    }

    /**
     * Label and value pair, both stored as strings. A numeric value in the JSON is kept in its
     * string form because it is read with nextString.
     */
    public static class Metric {
        public String label;
        public String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Consumes one object. label or value stays null when absent, and any other key is
         * skipped.
         */
        public static Metric parse(JsonReader reader) throws IOException {
            Metric response = new Metric();
            reader.beginObject();
            /* Loop over all the keys in this object */
            while (reader.hasNext()) {
                String name = reader.nextName();

                /* Redirect parsing to the appropriate method */
                switch (name) {
                    case "label" :
                        response.setLabel(reader.nextString());
                        break;
                    case "value" :
                        response.setValue(reader.nextString());
                        break;
                    default :
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return response;
        }

    }

    /**
     * Holds every field that any widget kind may use. parse sets only the keys present, so absent
     * numeric and boolean fields stay 0 or false, and absent strings and objects stay null.
     */
    public static class Widget {
        public double aspectRatio;
        public boolean autoplay;
        public Button2 button;
        public String content;
        public String imageUrl;
        public Metric metrics;
        public String placeholderImageUrl;
        public String text;
        public String videoUrl;
        /**
         * Read with nextInt, so a fractional percentage such as 50.5 throws NumberFormatException
         * while parsing.
         */
        public int widthPercent;
        public Button2 secondaryButton;

        public double getAspectRatio() {
            return aspectRatio;
        }

        public Button2 getButton() {
            return button;
        }

        public Button2 getSecondaryButton() {
            return secondaryButton;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Metric getMetrics() {
            return metrics;
        }

        public String getPlaceholderImageUrl() {
            return placeholderImageUrl;
        }

        public String getText() {
            return text;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getWidthPercent() {
            return widthPercent;
        }

        public boolean getAutoplay() {
            return autoplay;
        }

        public void setAspectRatio(double aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }

        public void setButton(Button2 button) {
            this.button = button;
        }

        public void setSecondaryButton(Button2 secondaryButton) {
            this.secondaryButton = secondaryButton;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMetrics(Metric metrics) {
            this.metrics = metrics;
        }

        public void setPlaceholderImageUrl(String placeholderImageUrl) {
            this.placeholderImageUrl = placeholderImageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setWidthPercent(int widthPercent) {
            this.widthPercent = widthPercent;
        }

        /**
         * The reader must be at the widget object's opening brace. Nested button, button2 and
         * metrics objects are each parsed in full before the loop moves to the next key.
         */
        public static Widget parse(JsonReader reader) throws IOException {
            Widget response = new Widget();
            reader.beginObject();
            /* Loop over all the keys in this object */
            while (reader.hasNext()) {
                String name = reader.nextName();

                /* Redirect parsing to the appropriate method */
                switch (name) {
                    case "aspectRatio" :
                        // nextDouble keeps full double precision here, unlike the float
                        // cornerRadius, and also accepts a numeric string.
                        response.setAspectRatio(reader.nextDouble());
                        break;
                    case "autoplay" :
                        // nextBoolean requires a JSON true or false; a string such as "true"
                        // throws IllegalStateException.
                        response.setAutoplay(reader.nextBoolean());
                        break;
                    case "button" :
                        response.setButton(Button2.parse(reader));
                        break;
                    case "content" :
                        response.setContent(reader.nextString());
                        break;
                    case "imageUrl" :
                        response.setImageUrl(reader.nextString());
                        break;
                    case "metrics" :
                        response.setMetrics(Metric.parse(reader));
                        break;
                    case "placeholderImageUrl" :
                        response.setPlaceholderImageUrl(reader.nextString());
                        break;
                    case "text" :
                        response.setText(reader.nextString());
                        break;
                    case "videoUrl" :
                        response.setVideoUrl(reader.nextString());
                        break;
                    case "widthPercent" :
                        response.setWidthPercent(reader.nextInt());
                        break;
                    // The JSON key button2 fills secondaryButton, which is parsed the same way as
                    // the primary button.
                    case "button2" :
                        response.setSecondaryButton(Button2.parse(reader));
                        break;
                    default :
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return response;
        }

    }

}
