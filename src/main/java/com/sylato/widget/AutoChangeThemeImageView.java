/*
 * Draws a recolored copy of its bitmap over the normal ImageView rendering. When selected, every
 * pixel becomes one solid color, from selectColor or the application theme color, and keeps its
 * own alpha. When unselected, the copy is grayed or flattened to unSelectColor. When disabled, a
 * gray or disableColor layer is drawn on top. The bitmap comes from the XML drawable,
 * setImageResource, setBackgroundResource or setBackgroundBitmap, and unselected or disabled draws
 * replace it with a copy stretched to the view size.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylato.MyActivityMix_UbiaApplication;

import java.lang.ref.WeakReference;

public class AutoChangeThemeImageView extends ImageView {

	private static final String STATE_INSTANCE = "STATE_INSTANCE";
	private static final String STATE_ALPHA = "STATE_ALPHA";
	private boolean isFresh;
	/**
	 * -1 marks a color as unset and chooses the default. Because -1 is also opaque white
	 * (0xFFFFFFFF), that exact color cannot be chosen explicitly.
	 */
	private int selectColor = -1;
	private int unSelectColor = -1;
	private int disableColor = -1;
	private int alpha = 255;
	private boolean isDisable;

	public AutoChangeThemeImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = new WeakReference<Context>(context);
		init();
	}

	public AutoChangeThemeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = new WeakReference<Context>(context);
		init();
	}

	private boolean resetSize;
	/**
	 * Weak reference to the context. setImageResource and setBackgroundResource dereference it, so
	 * the context must still be reachable when they run.
	 */
	private final WeakReference<Context> mContext;
	private int resId;

	public AutoChangeThemeImageView(Context context) {
		super(context);
		mContext = new WeakReference<Context>(context);
		init();
	}

	private void init() {
		// Only a drawable set from XML with no background is cached. It must be a BitmapDrawable,
		// or the cast throws ClassCastException.
		if (getBackground() == null) {
			if (getDrawable() != null) {
				drawable = getDrawable();
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				resetSize = false;
			}
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);

		// Decodes the resource a second time into the overlay bitmap. The image therefore appears
		// both through super.onDraw and as the recolored copy drawn at 0,0.
		bitmap = BitmapFactory.decodeResource(mContext.get()
				.getResources(), resId);
		this.resId = resId;
		resetSize = false;
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);

		bitmap = BitmapFactory.decodeResource(mContext.get()
				.getResources(), resid);
		resetSize = false;
		this.resId = resid;
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetSize = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Computes the largest centered square inside the padding. A 120x80 view with 10px padding
		// on every side has a 100x60 content area, so side 60, center (60,40) and rect
		// (30,10,90,70).
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom();
		int min = Math.min(width, height);

		int centerX = getMeasuredWidth() / 2;
		int centerY = getMeasuredHeight() / 2;

		int left = centerX - min / 2;
		int top = centerY - min / 2;

		mRect = new Rect(left, top, left + min, top + min);
	}

	@Override
	public void setAlpha(int alpha) {
		// Stored in the field and not passed to ImageView. Within this class it is read only by
		// onSaveInstanceState.
		this.alpha = alpha;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {

			if (isSelected()) {

				Paint paint = new Paint();
				paint.setAntiAlias(true);// 设置画笔的锯齿效果
				paint.setFilterBitmap(true);
				// Filled from the application theme color on the first selected draw. The field
				// then keeps that value, so a later theme change is only picked up after
				// setSelectColor(-1).
				if (selectColor == -1) {
					selectColor = MyActivityMix_UbiaApplication.themeImgColor;
				}

				int choiceColor = selectColor;
				// Splits the color into channel offsets for a matrix that zeroes the source RGB.
				// 0x3366CC gives b0=51, b1=102 and b2=204, so every pixel becomes that color with
				// its original alpha.
				int b0 = (choiceColor & 0xff0000) >> 16;
				int b1 = (choiceColor & 0xff00) >> 8;
				int b2 = (choiceColor & 0xff);
				float[] colorMatrix = { 0, 0, 0, 0, b0, 0, 0, 0, 0, b1, 0, 0, 0,
						0, b2, 0, 0, 0, 1, 0 };
				ColorMatrix cm = new ColorMatrix();
				cm.set(colorMatrix);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						colorMatrix);
				paint.setColorFilter(filter);
				canvas.drawBitmap(bitmap, 0, 0, paint);
			} else {

				// Stretches the bitmap to the view's width and height and stores the copy back in
				// bitmap. Later draws, including the selected branch, use the scaled copy.
				if (!resetSize) {
					bitmap = getCustomRateCreatPic(bitmap, getWidth(),
							getHeight());
					resetSize = false;
				}
				Paint disablePaint = new Paint();
				// With no unselected color the image is grayed: each output channel is 0.33R +
				// 0.59G + 0.11B, and alpha is unchanged.
				if (unSelectColor == -1) {
					// 生成灰色图片
					ColorMatrix colorMatrix = new ColorMatrix(new float[] {
							0.33F, 0.59F, 0.11F, 0, 0, 0.33F, 0.59F, 0.11F, 0,
							0, 0.33F, 0.59F, 0.11F, 0, 0, 0, 0, 0, 1, 0 });
					ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
							colorMatrix);
					disablePaint.setColorFilter(colorFilter);
				} else {
					int up = (unSelectColor & 0xff0000) >> 24;
					if (up < 0) {
						up = -1;
					} else if (up == 0) {
						up = 0;
					} else {
						up = 1;
					}
					int choiceColor = unSelectColor;
					int b0 = (choiceColor & 0xff0000) >> 16;
					int b1 = (choiceColor & 0xff00) >> 8;
					int b2 = (choiceColor & 0xff);
					float[] colorMatrix = { 0, 0, 0, 0, b0, 0, 0, 0, 0, b1, 0,
							0, 0, 0, b2, 0, 0, 0, 1, 0 };

					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
							colorMatrix);
					disablePaint.setColorFilter(filter);
				}
				canvas.drawBitmap(bitmap, 0, 0, disablePaint);
			}

			// The disabled layer is painted after the selected or unselected layer, so a disabled
			// view draws both.
			if (isDisable) {

				if (!resetSize) {
					bitmap = getCustomRateCreatPic(bitmap, getWidth(),
							getHeight());
					resetSize = false;
				}
				Paint paint = new Paint();
				// -1 uses the same gray matrix; any other value flattens the image to that color,
				// as in the selected branch.
				if (disableColor == -1) {
					// 生成灰色图片
					ColorMatrix colorMatrix = new ColorMatrix(new float[] {
							0.33F, 0.59F, 0.11F, 0, 0, 0.33F, 0.59F, 0.11F, 0,
							0, 0.33F, 0.59F, 0.11F, 0, 0, 0, 0, 0, 1, 0 });
					ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
							colorMatrix);
					paint.setColorFilter(colorFilter);
				} else {
					int choiceColor = disableColor;
					int b0 = (choiceColor & 0xff0000) >> 16;
					int b1 = (choiceColor & 0xff00) >> 8;
					int b2 = (choiceColor & 0xff);
					float[] colorMatrix = { 0, 0, 0, 0, b0, 0, 0, 0, 0, b1, 0,
							0, 0, 0, b2, 0, 0, 0, 1, 0 };
					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
							colorMatrix);
					paint.setColorFilter(filter);
				}
				canvas.drawBitmap(bitmap, 0, 0, paint);
			}
			canvas.save();
			canvas.restore();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Wraps the ImageView state in a Bundle together with alpha; onRestoreInstanceState reads
		// back the same two keys.
		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
		bundle.putInt(STATE_ALPHA, alpha);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			alpha = bundle.getInt(STATE_ALPHA);
			Parcelable parcelable = bundle.getParcelable(STATE_INSTANCE);
			super.onRestoreInstanceState(parcelable);
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Scales each axis independently, so the aspect ratio is not kept. A 100x50 bitmap for a
	 * 200x200 view uses scales 2.0 and 4.0 and yields 200x200.
	 */
	private Bitmap getCustomRateCreatPic(Bitmap bm, int width, int height) {
		int w = bm.getWidth();
		int h = bm.getHeight();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap
				.createBitmap(bm, 0, 0, w, h, matrix, true);
		return resizeBitmap;
	}

	Drawable drawable;
	Bitmap bitmap;
	Rect mRect;

	/**
	 * Recycles and clears the bitmap, so onDraw stops drawing the overlay until a new bitmap is
	 * set.
	 */
	public void releaseView() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (drawable != null) {
			drawable.setVisible(false, false);
			drawable = null;
		}
	}

	public void setCanFresh(boolean isFresh) {
		this.isFresh = isFresh;
	}

	public int getSelectColor() {
		return selectColor;
	}

	/**
	 * The color setters and setDisable do not invalidate, so a new value appears only on the next
	 * redraw.
	 */
	public void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
	}

	public int getUnSelectColor() {
		return unSelectColor;
	}

	public void setUnSelectColor(int unSelectColor) {
		this.unSelectColor = unSelectColor;
	}

	public int getDisableColor() {
		return disableColor;
	}

	public void setDisableColor(int disableColor) {
		this.disableColor = disableColor;
	}

	public boolean isDisable() {
		return isDisable;
	}

	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}

	public boolean isFresh() {
		return isFresh;
	}

	public void setFresh(boolean isFresh) {
		this.isFresh = isFresh;
	}
}
