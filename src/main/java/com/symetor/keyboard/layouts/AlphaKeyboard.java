/*
 * Builds a four-row keyboard of 10 digit keys, 26 letter keys, and shift, space and delete keys.
 * Digit keys are registered with addKey and letter keys with addCacheKey, so the base class
 * shuffles digits only among digits and letters only among letters. Shift, space and delete are in
 * neither list and keep their places. Labels are taken in order from the two arrays by running
 * indices, and the letter rows of 10, 9 and 7 keys use up all 26 entries of letterLabels.
 */
package com.symetor.keyboard.layouts;

import android.content.Context;
import android.view.KeyEvent;

import com.symetor.keyboard.base.FunctionKey;
import com.symetor.keyboard.base.Key;
import com.symetor.keyboard.base.KeyButton;
import com.symetor.keyboard.base.KeyImages;
import com.symetor.keyboard.base.KeyRow;
import com.symetor.keyboard.base.KeyboardBase;

public class AlphaKeyboard extends KeyboardBase {
	/**
	 * One entry per letter key; the rows take 10, 9 and 7 entries in order, leaving letterIndex at
	 * 26 when the constructor ends.
	 */
	private String[] letterLabels = {"","","","","","","","","","","","","","","","","","","","","","","","","",""};
	private String[] digitLabels = { "1","2","3","4","5","6","7","8","9","0"};
	/**
	 * Running positions into letterLabels and digitLabels, advanced once per key as the rows are
	 * built.
	 */
	int letterIndex = 0;
	int digitIndex = 0;
	boolean upperCase = false;
	public AlphaKeyboard(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
		// Both indices must start at 0 here, since every key built below consumes the next entry.
		letterIndex = 0;
		digitIndex = 0;
		{
			KeyRow row = new KeyRow(getContext());

			// Java evaluates arguments left to right, so text and value both read
			// digitLabels[digitIndex] before the index advances: with digitIndex 0 the key gets
			// text "1" and value "1", and the next call reads entry 1. After the tenth key
			// digitIndex is 10, one past the end, so an eleventh digit key would throw.
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));
			row.add( addKey(new KeyButton(getContext(), digitLabels[digitIndex],digitLabels[digitIndex++],KeyEvent.KEYCODE_UNKNOWN , 1.0f)));


			this.addView(row);
		}
		{
			KeyRow row = new KeyRow(getContext());

			// Same left-to-right evaluation as the digit row: text and value share one
			// letterLabels entry, here entries 0 to 9, before letterIndex steps on.
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN,  1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));




			this.addView(row);
		}
		{
			KeyRow row = new KeyRow(getContext());
			// The shift key has a null value, uses the caps lock key code and is added to neither
			// key list, so shuffling never moves it.
			Key shiftKey = new FunctionKey(getContext(), "",null, KeyEvent.KEYCODE_CAPS_LOCK,  1.0f, KeyImages.load("up_case.png"), KeyImages.load("up_case_press.png"));
			row.add(shiftKey);

			// Letter entries 10 to 18 follow the shift key, so this row also holds ten keys.
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN,  1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));



			this.addView(row);
			// The click handler is attached after the row is added and is handed this keyboard
			// instance.
			shiftKey.setPrivateOnClickListener(new  ShiftKeyClickListener(this));
		}

		{
			KeyRow row = new KeyRow(getContext());
			// The space key sends a single space with the space key code; it is outside both key
			// lists and stays first in the row.
			row.add(new KeyButton(getContext(),""," ", KeyEvent.KEYCODE_SPACE , 0.95f, KeyImages.load("letter_space.png"), KeyImages.load("letter_space_press.png")));
			// The last seven letter entries, 19 to 25, leave letterIndex at 26, the length of
			// letterLabels, so one more letter key would throw.
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN,  1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));
			row.add( addCacheKey(new KeyButton(getContext(), letterLabels[letterIndex],letterLabels[letterIndex++],KeyEvent.KEYCODE_UNKNOWN, 1.0f)));

			// Like shift, the delete key has a null value and is in neither list, so it stays at
			// the end of the row.
			row.add(new FunctionKey(getContext(),"",null, KeyEvent.KEYCODE_DEL, 0.95f, KeyImages.load("letter_delete.png"), KeyImages.load("letter_delete_press.png")));




			this.addView(row);
		}


	}

}
