package org.obvivex.lib.collagelib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.obvivex.lib.io.FileLocation;
import org.obvivex.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: one rectangular cell per photo, each given as fractions (0 to 1) of the
 * canvas width and height, so the same template fits every canvas shape. Its icon is drawn from
 * the cells.
 */
public class TemplateRes extends WBRes {

    private static final int ICON_SIZE = 110;

    private final List<RectF> cells = new ArrayList<RectF>();
    private FileLocation fileLocation = FileLocation.ASSETS;

    /** The cells in photo order; the parser and managers add to it. */
    public List<RectF> getCells() {
        return cells;
    }

    public int getImageCount() {
        return cells.size();
    }

    public void setFileLocation(FileLocation fileLocation) {
        this.fileLocation = fileLocation;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.rgb(224, 224, 224));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(92, 107, 192));
        float gap = 3;
        for (RectF cell : cells) {
            canvas.drawRect(cell.left * ICON_SIZE + gap, cell.top * ICON_SIZE + gap,
                    cell.right * ICON_SIZE - gap, cell.bottom * ICON_SIZE - gap, paint);
        }
        return icon;
    }
}
