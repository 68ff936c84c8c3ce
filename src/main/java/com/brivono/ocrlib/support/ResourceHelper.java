/*
 * Looks up app resources by name at run time and loads bundled strings and images from the
 * classpath. Each R-class lookup appends a suffix such as ".R$id" to the package name, reads the
 * named static int field by reflection and returns -1 on any failure. StringResources fills a
 * shared map from an XML file chosen by language and formats its entries on request, and
 * DrawableResources decodes images under /res/drawable/ into nine-patch or plain bitmap drawables.
 * INSTANCE only supplies a Class for getResourceAsStream.
 */
package com.brivono.ocrlib.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class ResourceHelper
{
	/**
	 * Cached on the first dpToPx call; later calls ignore the density of the context they are
	 * given.
	 */
	static float density = -1F;

	public static int dpToPx(Context context, float dipValue)
	{
		if (density <= 0)
			density = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dipValue * density + 0.5f);
	}

	public static int getIdResource(Context ctx, String idstr)
	{
		int id = -1;
		try
		{
			String pkgName = ctx.getPackageName();
			Class<?> clazz = Class.forName(pkgName + ".R$id");

			Field field = clazz.getField(idstr);
			id = field.getInt(null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return id;
	}

	public static View findViewByName(Activity act, String idstr)
	{
		int id = getIdResource(act, idstr);
		return act.findViewById(id);
	}

	public static final class StringResources
	{
		/**
		 * An unknown name comes back as the name itself, unformatted; a known entry goes through
		 * String.format, e.g. "%d left" with 3 gives "3 left". The map stays empty until
		 * setLanguage runs.
		 */
		public static String getString(String name, Object... args)
		{
			String text = strings.get(name);
			return text != null ? String.format(text, args) : name;
		}

		public static final int LANGUAGE_CHINESE = 0;
		public static final int LANGUAGE_ENGLISH = 1;
		public static final int LANGUAGE_AUTO = 2;
		
		/**
		 * LANGUAGE_AUTO and any value other than LANGUAGE_ENGLISH load the Chinese file.
		 */
		public static int language = LANGUAGE_CHINESE;

		private static final String CN_STRINGS_PATH = "/res/values/strings_cn.xml";
		private static final String EN_STRINGS_PATH = "/res/values/strings_en.xml";

		private static final StringResources instance = new StringResources();
		/**
		 * Shared by all callers; setLanguage adds to it without clearing, so keys missing from a
		 * newly loaded file keep their earlier text.
		 */
		private static final Map<String, String> strings = new HashMap<String, String>();

		public static void setLanguage(int value)
		{
			language = value;
			
			String path = language == LANGUAGE_ENGLISH ? EN_STRINGS_PATH : CN_STRINGS_PATH;
			
			InputStream is = INSTANCE.getClass().getResourceAsStream(path);
			
			// Falls back to the Chinese file when the chosen one is not on the classpath; if
			// neither is found, the map is left as it was.
			if (is == null)
				is = INSTANCE.getClass().getResourceAsStream(CN_STRINGS_PATH);
			
			if (is != null)
			{				
				StringXmlParser.parseStrings(strings, is);
			}
		}

		public static int getStringId(Context context, String name)
		{
			int id = -1;
			try
			{
				String pkgName = context.getPackageName();
				Class<?> clazz = Class.forName(pkgName + ".R$string");
				Field field = clazz.getField(name);
				id = field.getInt(null);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return id;
		}
	}

	public static final class LayoutResources
	{
		public static int getLayoutId(Context context, String name)
		{
			int id = -1;
			try
			{
				String pkgName = context.getPackageName();
				Class<?> clazz = Class.forName(pkgName + ".R$layout");
				Field field = clazz.getField(name);
				id = field.getInt(null);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return id;
		}
	}

	public static final class DrawableResources
	{
		public static int getDrawableId(Context context, String name)
		{
			int id = -1;
			try
			{
				String pkgName = context.getPackageName();
				Class<?> clazz = Class.forName(pkgName + ".R$drawable");
				Field field = clazz.getField(name);
				id = field.getInt(null);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return id;
		}

		public static Drawable loadDrawable(String name)
		{
			// Reads /res/drawable/<name> from the classpath and closes the stream in finally;
			// decoding must yield a bitmap, because its nine-patch chunk is read right after.
			InputStream is = INSTANCE.getClass()
					.getResourceAsStream("/res/drawable/" + name);
			Bitmap bitmap;
			try
			{
				bitmap = BitmapFactory.decodeStream(is);
			} finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			byte[] byChunk = bitmap.getNinePatchChunk();
			// A valid nine-patch chunk gives a stretchable NinePatchDrawable with zero padding;
			// anything else becomes a plain BitmapDrawable.
			if (byChunk != null && NinePatch.isNinePatchChunk(byChunk))
			{
				return new NinePatchDrawable(bitmap, byChunk, new Rect(), name);
			} else
			{
				return new BitmapDrawable(bitmap);
			}
		}
	}

	public static final class AnimResources
	{
		public static int getAnimId(Context context, String name)
		{
			int id = -1;
			try
			{
				String pkgName = context.getPackageName();
				Class<?> clazz = Class.forName(pkgName + ".R$anim");
				Field field = clazz.getField(name);
				id = field.getInt(null);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return id;
		}
	}

	private static final ResourceHelper INSTANCE = new ResourceHelper();
}
