/*
 * Checks UjetMarkdown.INSTANCE.toHtml on chat markdown (headings, bold, italics, links, ordered
 * and unordered lists, rules and quotes) and then MarkdownTextView rendering that HTML. The
 * rendered text must number ordered items and keep exactly one clickable URLSpan per link. Other
 * cases cover two links on one line and bare addresses turned into links.
 */
package cx.ujet.android.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cx.ujet.android.markdown.widgets.MarkdownTextView;

/** Chat text in markdown is shown as formatted text with working links. */
@RunWith(RobolectricTestRunner.class)
public class UjetMarkdownTest {

    @Test
    public void chatMarkdownShowsAsFormattedText() {
        String html = UjetMarkdown.INSTANCE.toHtml(
                "# Hours\n**Open** daily, see [our page](https://help.test/hours?a_b=1)\n1. Call\n2. Wait\n- one *item*\n---\n> quoted");
        assertTrue(html, html.contains("<h1>Hours</h1>"));
        assertTrue(html, html.contains("<b>Open</b>"));
        // In a markdown link the underscore in the URL stays as written.
        assertTrue(html, html.contains("<a href=\"https://help.test/hours?a_b=1\">our page</a>"));
        // Ordered items use an oli tag, unlike the li of unordered lists, so the view can number
        // them.
        assertTrue(html, html.contains("<ol><oli>Call</oli><oli>Wait</oli></ol>"));
        assertTrue(html, html.contains("<ul><li>one <i>item</i></li></ul>"));
        assertTrue(html, html.contains("<hr>"));
        assertTrue(html, html.contains("<blockquote>quoted</blockquote>"));

        MarkdownTextView view = new MarkdownTextView(RuntimeEnvironment.getApplication());
        view.setHtml(html);
        String shown = view.getText().toString();
        // MarkdownTextView writes the numbers into the text, giving "1. Call" and "2. Wait".
        assertTrue(shown, shown.contains("1. Call") && shown.contains("2. Wait"));
        // Only the single markdown link may turn into a span, with its URL unchanged.
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://help.test/hours?a_b=1", links[0].getURL());
    }

    @Test
    public void twoLinksOnOneLineStayTwoLinks() {
        String html = UjetMarkdown.INSTANCE.toHtml("see [hours](https://help.test/hours) or [fees](https://help.test/fees)");
        assertTrue(html, html.contains("<a href=\"https://help.test/hours\">hours</a>"));
        assertTrue(html, html.contains("<a href=\"https://help.test/fees\">fees</a>"));
    }

    @Test
    public void bareAddressesBecomeLinksOnce() {
        String html = UjetMarkdown.INSTANCE.toHtml("go to https://a.test/x_y or www.b.test");
        // In a bare address the underscore becomes the HTML entity &#95; in both the href and the
        // link text.
        assertTrue(html, html.contains("<a href=\"https://a.test/x&#95;y\">https://a.test/x&#95;y</a>"));
        assertTrue(html, html.contains("<a href=\"http://www.b.test\">www.b.test</a>"));
    }
}
