/*
 * Tests template XML parsing and the built-in templates that TemplateManager offers for each photo
 * count. Each rect attribute holds four comma-separated fractions of a unit canvas: left, top,
 * right, bottom. The manager checks require that every cell lies inside the unit square and that
 * no two cells overlap. For more than one photo, the cells must also sum to area 1. A constructor
 * taking the photo size adds one extra single-photo template shaped like the photo.
 */
package com.miribex.libcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.RectF;

import com.miribex.libcollage.res.manager.TemplateManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.collagelib.resource.TemplateRes;
import org.obvivex.lib.collagelib.resource.TemplateResParser;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateModelTest {

    /**
     * The parser reads a stream, so the markup is wrapped as UTF-8 bytes in memory.
     */
    private static ByteArrayInputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void parserReadsTheCellsInOrderAndRejectsABadRect() throws Exception {
        // Cells come back in document order, so "0,0,0.5,1" becomes RectF(0, 0, 0.5, 1), the left
        // half.
        TemplateRes res = TemplateResParser.parse(xml("<template name=\"t\">"
                + "<cell rect=\"0,0,0.5,1\"/><cell rect=\"0.5,0,1,0.25\"/></template>"), new TemplateRes());

        assertEquals("t", res.getName());
        assertEquals(2, res.getImageCount());
        assertEquals(new RectF(0, 0, 0.5f, 1), res.getCells().get(0));
        assertEquals(new RectF(0.5f, 0, 1, 0.25f), res.getCells().get(1));

        try {
            // Only four numbers form a rect. Any exception type counts as the expected rejection.
            TemplateResParser.parse(xml("<template name=\"t\"><cell rect=\"0,0,1\"/></template>"), new TemplateRes());
            fail("a rect of three numbers must not parse");
        } catch (Exception expected) {
        }
    }

    /** Every photo count offers a choice, and each template holds exactly that many cells that tile the canvas. */
    @Test
    public void everyPhotoCountHasTemplatesThatTileTheCanvas() {
        Context context = RuntimeEnvironment.getApplication();
        // Counts run from 1 to 9. Count 10 has no templates and yields null further down.
        for (int count = 1; count <= 9; count++) {
            TemplateManager manager = new TemplateManager(context, count);
            assertTrue("templates for " + count, manager.getCount() >= 2);
            for (int t = 0; t < manager.getCount(); t++) {
                List<RectF> cells = manager.getRes(t).getCells();
                String name = manager.getRes(t).getName();
                assertEquals(name, count, cells.size());
                float area = 0;
                for (int i = 0; i < cells.size(); i++) {
                    RectF a = cells.get(i);
                    // A cell must be non-empty and lie within [0, 1] on both axes.
                    assertTrue(name, a.left >= 0 && a.top >= 0 && a.right <= 1 && a.bottom <= 1
                            && a.left < a.right && a.top < a.bottom);
                    area += a.width() * a.height();
                    for (int j = i + 1; j < cells.size(); j++) {
                        RectF overlap = new RectF();
                        // Cells that share an edge intersect with zero area. The 1e-4 tolerance
                        // allows that and small float rounding.
                        if (overlap.setIntersect(a, cells.get(j)))
                            assertTrue(name + " cells overlap", overlap.width() * overlap.height() < 1e-4f);
                    }
                }
                // Single-photo templates are skipped here because they may leave margins. Two half
                // cells, by contrast, sum to 0.5 + 0.5 = 1.
                if (count > 1)
                    assertEquals(name + " covers the canvas", 1f, area, 1e-3f);
            }
        }
        assertNull(new TemplateManager(context, 10).getRes(0));
    }

    @Test
    public void singlePhotoOpensInACellOfItsOwnShape() {
        Context context = RuntimeEnvironment.getApplication();
        // A 400x300 photo fits the unit square at width 1 and height 300/400 = 0.75, centred. That
        // gives top (1 - 0.75) / 2 = 0.125 and bottom 0.875.
        RectF wide = new TemplateManager(context, 1, 400, 300).getRes(0).getCells().get(0);
        assertEquals(new RectF(0, 0.125f, 1, 0.875f), wide);
        // A 300x600 photo gets height 1 and width 0.5, centred at left 0.25 and right 0.75.
        RectF tall = new TemplateManager(context, 1, 300, 600).getRes(0).getCells().get(0);
        assertEquals(new RectF(0.25f, 0, 0.75f, 1), tall);
        // Passing the photo size adds exactly one template to those for a count of 1.
        assertEquals(new TemplateManager(context, 1).getCount() + 1, new TemplateManager(context, 1, 400, 300).getCount());
    }
}
