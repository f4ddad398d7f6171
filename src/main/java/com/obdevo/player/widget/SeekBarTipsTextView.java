package com.obdevo.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdevo.player.R;

/**
 * Draws a filled rounded bubble with a centered downward triangle at the bottom, then the text
 * over it.
 */
public class SeekBarTipsTextView extends TextView {

	private Paint paint;

	private Path arrowPath;

	private RectF bubbleRect;

	private int arrowHeight;

	private int cornerRadiusX;

	private int cornerRadiusY;

	private int bottomPadding;

	private int horizontalPadding;

	public SeekBarTipsTextView(Context context) {
		super(context);
		initView();
	}

	public SeekBarTipsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SeekBarTipsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff0079ff);

		bubbleRect = new RectF();

		cornerRadiusX = (int) getResources().getDimension(R.dimen.px10);
		cornerRadiusY = (int) getResources().getDimension(R.dimen.px10);

		bottomPadding = (int) getResources().getDimension(R.dimen.px6);
		horizontalPadding = (int) getResources().getDimension(R.dimen.px12);

		arrowHeight = (int) getResources().getDimension(R.dimen.px20);

		// The bottom padding keeps the text inside the bubble, above the arrow and its gap.
		setPadding(horizontalPadding, 0, horizontalPadding, arrowHeight + bottomPadding);

		arrowPath = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xff0079ff);

		bubbleRect.left = 0;
		bubbleRect.top = 0;
		bubbleRect.right = getWidth();
		bubbleRect.bottom = getHeight() - arrowHeight;

		canvas.drawRoundRect(bubbleRect, cornerRadiusX, cornerRadiusY, paint);

		arrowPath.reset();
		// The triangle base is arrowHeight wide and centered, with the apex on the bottom edge.
		// With width 100 and arrowHeight 20, the base runs 40 to 60 and the apex sits at 50.
		arrowPath.moveTo((getWidth() - arrowHeight) / 2, bubbleRect.bottom);
		arrowPath.lineTo((getWidth() + arrowHeight) / 2, bubbleRect.bottom);
		arrowPath.lineTo(getWidth() / 2, getHeight());
		arrowPath.close();
		canvas.drawPath(arrowPath, paint);

		// Called last so the text is painted over the bubble.
		super.onDraw(canvas);
	}
}
