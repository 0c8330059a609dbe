package org.obvivex.lib.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.List;

import org.obvivex.instatextview.online.FontRepository;
import org.obvivex.lib.color.ColorPalette;

/**
 * A text's content and style, and its painter: the lines are drawn centred on each other. The
 * typeface index points into FontRepository's list and the colour index into ColorPalette.
 */
public class TextDrawer {
	private Context context;
	private String text;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textColorIndex = ColorPalette.DEFAULT_INDEX;
	private int typefaceIndex = 0;

	public TextDrawer(Context context, String text) {
		this.context = context;
		this.text = text;
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
		paint.setColor(ColorPalette.getColor(textColorIndex));
		setTypefaceIndex(typefaceIndex);
	}

	/** Takes the other drawer's text and style. */
	public void set(TextDrawer other) {
		text = other.text;
		paint.setTextSize(other.getTextSize());
		paint.setColor(other.getTextColor());
		textColorIndex = other.textColorIndex;
		setTypefaceIndex(other.typefaceIndex);
	}

	public Context getContext() {
		return context;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getTextSize() {
		return paint.getTextSize();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public int getTextColor() {
		return paint.getColor();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public int getTextColorIndex() {
		return textColorIndex;
	}

	public void setTextColorIndex(int index) {
		textColorIndex = index;
	}

	public int getTypefaceIndex() {
		return typefaceIndex;
	}

	public void setTypefaceIndex(int index) {
		typefaceIndex = index;
		List<Typeface> tfList = FontRepository.getTfList();
		paint.setTypeface(index >= 0 && index < tfList.size() ? tfList.get(index) : Typeface.DEFAULT);
	}

	private String[] lines() {
		return (text == null ? "" : text).split("\n", -1);
	}

	/** Where draw(canvas, 0, 0) paints the text. */
	public Rect getTextRect() {
		int width = 0;
		String[] lines = lines();
		for (String line : lines) {
			width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
		}
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return new Rect(0, 0, width, (fm.descent - fm.ascent) * lines.length);
	}

	/** The area the text takes; it has no frame around it, so it is the text rect. */
	public Rect getContentRect() {
		return getTextRect();
	}

	public void draw(Canvas canvas, int x, int y) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int lineHeight = fm.descent - fm.ascent;
		int width = getTextRect().width();
		String[] lines = lines();
		for (int i = 0; i < lines.length; i++) {
			float lineX = x + (width - paint.measureText(lines[i])) / 2;
			canvas.drawText(lines[i], lineX, y + i * lineHeight - fm.ascent, paint);
		}
	}
}
