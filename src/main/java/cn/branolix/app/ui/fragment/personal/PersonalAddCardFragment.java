/*
 * First step of adding a bank card. initView binds the name and number fields and the submit
 * button. Tapping submit reads both fields, trims them and starts PersonalAddCardInfoFragment with
 * them as the "cardName" and "cardNumber" extras. onFragmentResult calls the base class and then
 * writes one fixed error log line.
 */
package cn.branolix.app.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;


public class PersonalAddCardFragment extends BaseActionbarFragment {
	/**
	 * The entered holder name and card number, handed on to the card details step.
	 */
	private String cardName,cardNumber;
	private EditText nameEdit,numberEdit;
	private View submitView;

	@Override
	protected void parseArguments(Bundle savedInstanceState) {
		super.parseArguments(savedInstanceState);
	}

	@Override
	protected String getTitle() {
		return "添加银行卡";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_card,container, false);
	}

	@Override
	protected void initView(View parent) {
		nameEdit = findView(R.id.add_card_name);
		numberEdit = findView(R.id.add_card_number);

		// The submit button uses the id buy_submit in this layout.
		submitView = findView(R.id.buy_submit);
		submitView.setOnClickListener(new AddCardSubmitListener());

	}

	@Override
	protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
		super.onFragmentResult(resultCode, requestCode, data);
		// Logs the same fixed tag and text for every result code.
		Log.e("xxx", "sss");
	}

	/**
	 * Goes on to the second step, the card details.
	 */
	private class AddCardSubmitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Values are read and trimmed only at tap time, and empty strings go through
			// unchecked.
			cardName = nameEdit.getText().toString().trim();
			cardNumber = numberEdit.getText().toString().trim();
			// The extra keys "cardName" and "cardNumber" must match what the next step reads.
			startFragmentFromIntent(new Intent(context, PersonalAddCardInfoFragment.class)
					.putExtra("cardName", cardName).putExtra("cardNumber", cardNumber));
		}
	}
}
