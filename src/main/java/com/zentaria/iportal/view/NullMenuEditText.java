package com.zentaria.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * An EditText without the copy/cut/paste menu, so a value such as an ID card number has to be
 * typed in and cannot be pasted from the field above it. Long press selects nothing and the
 * selection action mode never opens.
 */
public class NullMenuEditText extends EditText {

	public NullMenuEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NullMenuEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public NullMenuEditText(Context context) {
		this(context, null);
	}

	private void init() {
		setLongClickable(false);
		setTextIsSelectable(false);
		ActionMode.Callback noMenu = new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		};
		setCustomSelectionActionModeCallback(noMenu);
		setCustomInsertionActionModeCallback(noMenu);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Clipboard actions are refused; anything else (e.g. selection handling) goes through.
		if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText || id == android.R.id.copy
				|| id == android.R.id.cut) {
			return false;
		}
		return super.onTextContextMenuItem(id);
	}

	@Override
	public boolean isSuggestionsEnabled() {
		return false;
	}
}
