package org.obvivex.lib.collagelib.resource;

import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads a template file:
 * <pre>
 * &lt;template name="2_1"&gt;
 *     &lt;cell rect="0,0,0.5,1"/&gt;
 *     &lt;cell rect="0.5,0,1,1"/&gt;
 * &lt;/template&gt;
 * </pre>
 * Each cell's rect is left, top, right, bottom as fractions of the canvas; the cells are the
 * photo slots in order.
 */
public class TemplateResParser {

    /** Fills res from the stream and closes it; a malformed file throws. */
    public static TemplateRes parse(InputStream in, TemplateRes res) throws Exception {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                if ("template".equals(parser.getName())) {
                    res.setName(parser.getAttributeValue(null, "name"));
                } else if ("cell".equals(parser.getName())) {
                    String[] v = parser.getAttributeValue(null, "rect").split(",");
                    if (v.length != 4)
                        throw new IllegalArgumentException("cell rect needs 4 numbers: " + parser.getPositionDescription());
                    res.getCells().add(new RectF(Float.parseFloat(v[0]), Float.parseFloat(v[1]),
                            Float.parseFloat(v[2]), Float.parseFloat(v[3])));
                }
            }
        } finally {
            in.close();
        }
        return res;
    }
}
