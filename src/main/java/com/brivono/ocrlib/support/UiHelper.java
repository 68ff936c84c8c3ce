/*
 * Collects static helpers for screen-unit conversion, dialog dismissal and drawables built in
 * code; extending Button adds only a constructor. The conversions cache density and scaledDensity
 * in static fields on first use and round to the nearest pixel. The dialog helpers set the showing
 * field on the dialog's superclass by reflection, and the drawable builders return rounded,
 * bordered, circular and pressed/normal selector backgrounds.
 */
package com.brivono.ocrlib.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.widget.Button;

import java.lang.reflect.Field;

public class UiHelper extends Button
{
	/**
	 * -1 means unset; the first conversion that needs a value stores it, and later contexts are
	 * ignored.
	 */
	static float scaledDensity = -1F;
	static float density = -1F;

	public UiHelper(Context context)
	{
		super(context);
	}

	/**
	 * Returns the cached value if one is set, otherwise reads the context's value without storing
	 * it.
	 */
	public static float getDensity(Context context)
	{
		return density > 0F ? density : context.getResources()
				.getDisplayMetrics().density;
	}

	public static float getScaledDensity(Context context)
	{
		return scaledDensity > 0F ? scaledDensity :
				context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int pxToDp(Context context, float pxValue)
	{
		if (density <= 0)
			density = context.getResources().getDisplayMetrics().density;

		// 25 px at density 2 gives 12.5 + 0.5 = 13.
		return (int)(pxValue / density + 0.5f);
	}

	public static int dpToPx(Context context, float dipValue)
	{
		if (density <= 0)
			density = context.getResources().getDisplayMetrics().density;

		return (int)(dipValue * density + 0.5f);
	}

	public static int pxToSp(Context context, float pxValue)
	{
		if (scaledDensity <= 0)
			scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		return (int)(pxValue / scaledDensity + 0.5f);
	}

	public static int spToPx(Context context, float spValue)
	{
		if (scaledDensity <= 0)
			scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		return (int)(spValue * scaledDensity + 0.5f);
	}
	
	/**
	 * 主动控制Diaog消失
	 * 
	 * @param dialog
	 */
	public static void dismissDialog(Dialog dialog) {
		// Sets mShowing on the dialog's direct superclass to true, then makes the dialog
		// cancelable and dismisses it whether or not that worked. For an AlertDialog the
		// superclass is Dialog, which declares the field; for a plain Dialog it is Object, so only
		// a stack trace is printed before the dismiss.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dialog != null) {
				dialog.setCancelable(true);
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * 将Dialog的隐藏标志位置为true
	 * 
	 * @param dialog
	 */
	public static void markDialogHidden(Dialog dialog)
	{
		// Sets the same field to false without dismissing; the same superclass rule applies.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static Drawable createRoundRectDrawable(int color, int round)
	{
        float[] outerRadii = {round,round,round,round,round,round,round,round};
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        // The gradient runs between two identical colours, so the fill comes out as one flat
        // colour.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, 100, 
        		new int[]{ color, color }, null, Shader.TileMode.CLAMP); 
		
        ShapeDrawable drawable = new ShapeDrawable(rr);
        Paint paint = drawable.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//设置画笔样式为 填充+描边
        paint.setShader(linearGradient);
        
        return drawable;
	}
	
	/**
	 * 创建带边框的圆角矩形的背景图片
	 */
	public static Drawable createRoundedStrokeDrawable(int backColor,
			int radius, int strokeColor, int strokeWidth)
	{
		// 创建一个GradientDrawable drawable
		GradientDrawable drawable = new GradientDrawable();
		// 设置圆角矩形的角度
		drawable.setCornerRadius(radius);
		// 设置圆角矩形的描边的宽度和颜色
		drawable.setStroke(strokeWidth, strokeColor);
		// 设置圆角矩形的背景颜色
		drawable.setColor(backColor);
		return drawable;
	}

	public static Drawable createCircleDrawable(int backColor,
			int strokeColor, int strokeWidth)
	{
		OvalShape oval = new OvalShape();
		final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		// Insetting by half the stroke keeps the ring inside the bounds: a 4 px stroke on a 100 px
		// drawable draws the oval from 2 to 98.
		final float strokeInset = strokeWidth / 2f;
		ShapeDrawable drawable = new ShapeDrawable(oval)
		{
			@Override
			protected void onDraw(Shape shape, Canvas canvas, Paint paint)
			{
				// The superclass draws the oval filled in backColor with the drawable's own paint,
				// and the ring is then drawn over it.
				super.onDraw(shape, canvas, paint);
				RectF r = new RectF(0, 0, getBounds().width(), getBounds().height());
				r.inset(strokeInset, strokeInset);
				canvas.drawOval(r, strokePaint);
			}
		};

		drawable.getPaint().setColor(backColor);
		drawable.getPaint().setStrokeWidth(1f);

		return drawable;
	}

	public static Drawable createSelectorDrawable(String resPressed,
			String resNormal)
	{
		StateListDrawable drawable = new StateListDrawable();
		// Both images load at once from the classpath; pressed is added first because a
		// StateListDrawable uses the first matching entry, and the empty state set matches every
		// state.
		Drawable draPressed = ResourceHelper.DrawableResources
				.loadDrawable(resPressed);
		Drawable draNormal = ResourceHelper.DrawableResources
				.loadDrawable(resNormal);

		drawable.addState(View.PRESSED_ENABLED_STATE_SET, draPressed);
		drawable.addState(View.EMPTY_STATE_SET, draNormal);

		return drawable;
	}
}
