package com.obdevo.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Draws the text twice through StaticLayout, outline first and then fill. Shadow settings are
 * reused as the stroke width and color.
 */
@SuppressLint("DrawAllocation")
public class StrokedTextView extends TextView {
	
	private String text;
	private float strokeWidth;
	private int strokeColor;
    private int fillColor;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra;
    private boolean includePad;
    
	private int textAscent;
	private TextPaint strokePaint;
	private TextPaint fillPaint;

	
	
	/**
	 * Rebuilds both paints from the current size, typeface and colors. Every setter that affects
	 * drawing calls this, and both paints must exist before measuring or drawing.
	 */
	private void initPaints()
	{
		fillPaint = new TextPaint();
		fillPaint.setAntiAlias(true);
		fillPaint.setTextSize(getTextSize());
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setTypeface(getTypeface());

		strokePaint = new TextPaint();
		strokePaint.setAntiAlias(true);
		strokePaint.setTextSize(getTextSize());
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setTypeface(getTypeface());
		strokePaint.setStrokeWidth(strokeWidth);
	}
	
	public StrokedTextView(Context context) {
		super(context);
	}

	public void setText(String text)
	{
		super.setText(text);
		// A null argument throws here.
		this.text = text.toString();
		
		requestLayout();
		invalidate();
	}
	
	@Override
	public void setTextSize(float size)
	{
		super.setTextSize(size);
		
		requestLayout();
		invalidate();
		
		// Runs after super so getTextSize() already returns the new size.
		initPaints();

	}

	@Override
	public void setTextColor(int color)
	{
		super.setTextColor(color);

		this.fillColor = color;
		
		invalidate();
		
		initPaints();
	}

	@Override 
	public void setShadowLayer(float radius, float dx, float dy, int color)
	{
		super.setShadowLayer(radius, dx, dy, color);
		
		// The shadow radius becomes the stroke width and the shadow color the stroke color. The
		// shadow offsets are ignored here.
		this.strokeWidth = radius;
		this.strokeColor = color;
				
		requestLayout();
		invalidate();
		
		initPaints();
	}
	

	
	@Override
	public void setTypeface(Typeface tf, int style) {
		super.setTypeface(tf, style);
		
		requestLayout();
		invalidate();
		
		initPaints();
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		
		requestLayout();
		invalidate();
		
		initPaints();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is drawn first so the fill covers the inner half of the outline.
		StaticLayout sl = new StaticLayout(getText(), strokePaint, getWidth(), Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplier, lineSpacingExtra, includePad);
		sl.draw(canvas);
		sl = new StaticLayout(getText(), fillPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplier, lineSpacingExtra, includePad);
		sl.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		StaticLayout calcNumLines = new StaticLayout(getText(), strokePaint, measureWidth(widthMeasureSpec), Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplier, lineSpacingExtra, includePad);
		// Adds stroke on both sides plus 1 px. For example, strokeWidth 3 adds 7 px to width and
		// height.
		int otherSize = (int) (strokeWidth * 2 + 1);
		// Height is one line's height times the number of wrapped lines; an exact height is kept.
		int lines = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? 1 : calcNumLines.getLineCount();
		setMeasuredDimension(measureWidth(widthMeasureSpec) + otherSize, 
							 measureHeight(heightMeasureSpec) * lines + otherSize);
	}
	
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// With no exact size, uses the natural text width plus horizontal padding, capped by
			// the AT_MOST limit.
			result = (int) strokePaint.measureText(getText(), 0, getText().length()) + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// ascent() is negative, so -textAscent + descent gives one line's height.
		textAscent = (int) strokePaint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) (-textAscent + strokePaint.descent()) + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
}
