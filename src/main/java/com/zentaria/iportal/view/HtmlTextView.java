package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows HTML. Image sources are handed to an {@link HtmlImageGetter}, which keeps
 * the last one so the screen can load that picture itself; with local drawables an image source
 * names a drawable of the app, shown in the text.
 */
public class HtmlTextView extends TextView {

	private final HtmlImageGetter imageGetter;

	public HtmlTextView(Context context) {
		this(context, null);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageGetter = new HtmlImageGetter(context, this);
	}

	/** The getter that met the image sources of the last HTML shown. */
	public Html.ImageGetter getImageGetter() {
		return imageGetter;
	}

	/**
	 * Shows the HTML; links become clickable. useLocalDrawables: img sources are names of the
	 * app's drawables rather than addresses.
	 */
	public void setHtmlFromString(String html, boolean useLocalDrawables) {
		Html.ImageGetter getter = imageGetter;
		if (useLocalDrawables) {
			getter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					imageGetter.getDrawable(source);
					int id = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
					if (id == 0) {
						return null;
					}
					Drawable drawable = getResources().getDrawable(id);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				}
			};
		}
		setText(Html.fromHtml(html == null ? "" : html, getter, new HtmlTagHandler()));
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
