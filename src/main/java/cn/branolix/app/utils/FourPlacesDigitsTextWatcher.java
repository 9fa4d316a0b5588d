/*
 * Keeps a card-number field split into groups of four digits separated by spaces. needFormat
 * checks each change. If regrouping is needed, the text is rebuilt and set back, which runs
 * afterTextChanged again with isSet true, so the saved cursor position is restored. mPreText holds
 * the last text, so a longer or shorter length tells an insertion from a deletion.
 */
package cn.branolix.app.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 功能：银行卡格式文本监听
 * 
 */
public class FourPlacesDigitsTextWatcher implements TextWatcher {
	private boolean isSet;
	private EditText m_et;
	private String mPreText;
	private int mNextSelectionIndex;

	public FourPlacesDigitsTextWatcher(EditText et) {
		this.m_et = et;
		this.isSet = false;
		this.mPreText = "";
		this.mNextSelectionIndex = -1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (this.isSet) {
			// -1 means the cursor was at the end before regrouping, so it goes to the new end; any
			// other saved index is clamped to the new length.
			if (this.mNextSelectionIndex == -1) {
				Selection.setSelection(s, s.length());
			} else {
				if (this.mNextSelectionIndex > s.length()) {
					this.mNextSelectionIndex = s.length();
				}
				Selection.setSelection(s, this.mNextSelectionIndex);
			}
			this.isSet = false;
		}
		String strText = s.toString();
		if (needFormat(strText)) {
			this.isSet = true;
			int nSelectIndex = this.m_et.getSelectionStart();
			int nCurStringLength = strText.length();
			if (nCurStringLength == nSelectIndex) {
				mNextSelectionIndex = -1;
			} else if (nCurStringLength > this.mPreText.length()) {
				mNextSelectionIndex = nSelectIndex;
				// If the character at the cursor is a space, the saved position moves one past it.
				if (strText.charAt(nSelectIndex) == ' ') {
					mNextSelectionIndex++;
				}
			} else if (nCurStringLength < this.mPreText.length()) {
				mNextSelectionIndex = nSelectIndex;
			}
			if (mPreText != strText) {
				mPreText = strText;
			}
			strText = BasicUtil.trimEmpty(strText);
			// Adds a space after every run of four digits, so "12345678" becomes "1234 5678 ".
			m_et.setText(strText.replaceAll("([\\d]{4})", "$1 "));
		} else {
			if (mPreText != strText) {
				mPreText = strText;
			}
		}
	}

	/**
	 * 根据字符串确定是否分组
	 */
	private static boolean needFormat(String strText) {
		boolean result = false;
		strText = strText.trim();
		String[] filters = strText.split(" ");
		int nIndex = 0;
		final int nLast = filters.length - 1;
		for (String str : filters) {
			int nStrLen = str.length();
			// For example, "1234 567 8" splits into groups of 4, 3 and 1; the 3 is short and not
			// last, so the text is regrouped, while "1234 56" is left as is.
			if (nStrLen > 4 || (nStrLen < 4 && nIndex != nLast)) {
				result = true;
				break;
			}
			nIndex++;
		}
		return result;
	}

}
