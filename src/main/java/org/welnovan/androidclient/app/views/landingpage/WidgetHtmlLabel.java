/*
 * A landing-page widget that shows HTML content in a TextView and applies a few CSS properties
 * found in the markup. setModelData parses the content with Jsoup and reads the style attribute of
 * the first element that has one. From that style it extracts text-align, font-family, font-size
 * and color using regex patterns compiled on first use. It then sets the text from Html.fromHtml
 * with trailing whitespace trimmed. If styling fails, an error hit is logged and the text is still
 * set.
 */
package org.welnovan.androidclient.app.views.landingpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.notifications.WidgetEnvelope;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WidgetHtmlLabel extends LandingPageView
{
    /**
     * Compiled on first use by the getters below and shared by all instances.
     */
    public static Pattern textAlignPattern;
    public static Pattern fontFamilyPattern;
    public static Pattern fontSizePattern;
    public static Pattern fontColorPattern;

    public TextView contentView;

    public WidgetHtmlLabel( Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        this.contentView = findViewById( AppResources.id.content );
    }

    private static Pattern getTextAlignPattern()
    {
        if (null == textAlignPattern)
        {
            // The name must start the string or follow whitespace or a semicolon. The value stops
            // at a semicolon, so "text-align: center;" yields "center".
            textAlignPattern = Pattern.compile("(?:[\\s;]+|\\A)text-align\\s*:\\s*([^;\\s]*)\\b");
        }

        return textAlignPattern;
    }

    /**
     * start or left maps to START, center to CENTER, and end or right to END, ignoring case. A
     * null style, no match, or another value such as "justify" gives LEFT.
     */
    public final int parseTextAlign( String style )
    {
        if( style != null )
        {
            Matcher m = getTextAlignPattern().matcher(style);
            if (m.find())
            {
                String textAlignment = m.group(1);
                if (textAlignment.equalsIgnoreCase("start") || textAlignment.equalsIgnoreCase("left"))
                {
                    return Gravity.START;
                }
                else if (textAlignment.equalsIgnoreCase("center"))
                {
                    return Gravity.CENTER;
                }
                else if (textAlignment.equalsIgnoreCase("end") || textAlignment.equalsIgnoreCase("right"))
                {
                    return Gravity.END;
                }
            }
        }

        // default;
        return Gravity.LEFT;
    }

    private static Pattern getFontColorPattern()
    {
        if (null == fontColorPattern)
        {
            // The start, whitespace or semicolon anchor keeps "background-color" from matching.
            // "color: #ff0000;" yields "#ff0000".
            fontColorPattern = Pattern.compile("(?:[\\s;]+|\\A)color\\s*:\\s*([^;\\s]*)\\b");
        }

        return fontColorPattern;
    }

    /**
     * Returns 0 for a null style, no match, or a value Color.parseColor rejects. Because
     * setModelData treats 0 as "no color", a fully transparent black value is ignored as well.
     */
    public final int parseFontColor( String style )
    {
        if( style != null )
        {
            try
            {
                Matcher m = getFontColorPattern().matcher(style);
                if (m.find())
                {
                    return Color.parseColor(m.group(1));
                }
            }
            // ignore errors
            catch (Exception e){}
        }

        return 0;
    }

    private static Pattern getFontFamilyPattern()
    {
        if (null == fontFamilyPattern)
        {
            fontFamilyPattern = Pattern.compile("(?:[\\s;]+|\\A)font-family\\s*:\\s*([^;\\s]*)\\b");
        }

        return fontFamilyPattern;
    }

    /**
     * Only the first token is kept: because the \b must follow a word character, "font-family:
     * Arial, sans-serif" gives "Arial". Returns null when there is no match.
     */
    public final String parseFontFamily( String style )
    {
        if( style != null )
        {
            Matcher m = getFontFamilyPattern().matcher(style);
            if (m.find())
            {
                return m.group(1);
            }
        }

        return null;
    }

    private static Pattern getFontSizePattern()
    {
        if (null == fontSizePattern)
        {
            fontSizePattern = Pattern.compile("(?:[\\s;]+|\\A)font-size\\s*:\\s*([^;\\s]*)\\b");
        }

        return fontSizePattern;
    }

    /**
     * "font-size: 14px;" gives 14. Values such as "14.5px" are rounded. Values such as "1em" that
     * cannot be parsed give -1, as when absent.
     */
    public final int parseFontSize( String style )
    {
        if( style != null )
        {
            Matcher m = getFontSizePattern().matcher(style);
            if (m.find())
            {
                String fontSize = m.group(1);
                try
                {
                    return Math.round(Float.parseFloat(fontSize.replace("px", "")));
                }
                catch (NumberFormatException e)
                {
                    return -1;
                }
            }
        }

        return -1;
    }

    /**
     * A null source gives an empty string. For "Hi\n\n" (length 4), i steps back past indices 3
     * and 2, stops at 1, and subSequence(0, 2) gives "Hi"; all-whitespace input leaves i at -1 and
     * gives an empty sequence.
     */
    public final CharSequence trimTrailingWhitespace(CharSequence source)
    {
        if(source == null)
            return "";

        int i = source.length();

        // loop back to the last non-whitespace character
        while(--i >= 0 && Character.isWhitespace(source.charAt(i)))
        {
        }

        return source.subSequence(0, i+1);
    }

    @Override
    public void setModelData( WidgetEnvelope.Widget model )
    {
        //Jsoup to parse some font styling
        try
        {
            // attr returns the style of the first element that has one, or an empty string if none
            // does, in which case every parser falls back to its default.
            Document doc = Jsoup.parse(model.getContent());
            Elements div = doc.getElementsByAttribute("style");
            String styleValue = div.attr("style");

            int textAlignment = parseTextAlign(styleValue);
            String fontFamily = parseFontFamily(styleValue);
            int fontSize = parseFontSize(styleValue);
            int textColor = parseFontColor(styleValue);

            // Gravity is always set, so content with no text-align is shown with LEFT.
            this.contentView.setGravity(textAlignment);

            if (fontFamily != null)
            {
                this.contentView.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
            }

            // parseFontSize gives -1 when the size is absent or unparsable, so only positive sizes
            // apply; setTextSize reads the number as sp.
            if (fontSize > 0)
            {
                this.contentView.setTextSize(fontSize);
            }

            if (textColor != 0)
            {
                this.contentView.setTextColor(textColor);
            }
        }
        catch (Exception e)
        {
            // The raw content is sent as the hit's value so that the failing markup can be seen.
            AtomAnalytics.getTracker( "PageHits_prod").dispatch( new AnalyticsEvents.EventHit().setAction("Error").setLabel("WidgetHtmlLabel").setStringValue(model.getContent()).toMap());
        }

        // Runs even after a styling error, so the content is shown either way.
        this.contentView.setText( trimTrailingWhitespace( Html.fromHtml( model.getContent(), Html.FROM_HTML_MODE_LEGACY )));
    }
}
