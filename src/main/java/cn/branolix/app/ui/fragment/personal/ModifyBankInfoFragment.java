/*
 * Lets the user complete a bank card's branch city and branch name, then send them. parseArguments
 * builds the loaders and the province and city pickers, reads either a card bean or a card number,
 * and preloads provinces from the local database or the server. initView shows the card, fetching
 * it by number when no bean was given. Choosing a province loads its cities, and choosing a city
 * sets areaId and the city text. submit checks the fields unless skipRegion is set, then sends
 * them; on success the page closes.
 */
package cn.branolix.app.ui.fragment.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.BankResultBean;
import cn.branolix.app.bean.CityBean;
import cn.branolix.app.bean.StatisticBean;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.db.DBSelection;
import com.luki.x.util.WidgetUtils;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.PreferenceStore;
import unnamed.ListDialog;
import unnamed.HttpRequestTask;
import unnamed.ToastUtils;

/**
 * 修改银行卡信息
 *
 */
public class ModifyBankInfoFragment extends BaseActionbarFragment implements View.OnClickListener,ListDialog.ItemClickListener<CityBean> {
	/**
	 * Carries the save request and shows its progress message.
	 */
	protected HttpRequestTask<Object> modifyLoader;
	private TextView branchText,cityText,titleText,bankText,notifyText,submitText;
	private ImageView bankImage;
	private HttpRequestTask<BankResultBean.BankBean> submitLoader;
	private ListDialog<CityBean> provincePicker, cityPicker;
	/**
	 * Static, so every instance shares one database helper for the cached CityBean rows.
	 */
	private static final DBHelper dbHelper = XParser.INSTANCE.getDBHelper();
	/**
	 * Starts as the card's own areaId and is replaced by the chosen city's id; it is sent with
	 * submit.
	 */
	protected String areaId;
	private HttpRequestTask<List<CityBean>> provinceLoader;
	private HttpRequestTask<List<CityBean>> cityLoader;
	/**
	 * Stays null until provinces are loaded; onClick uses null to decide whether to load instead
	 * of opening the picker.
	 */
	private List<CityBean> cityList;
	private BankResultBean.BankBean bankInfo;
	private String cardNo;
	/**
	 * Once true, submit sends an empty branch and city and skips the checks. It is set by the
	 * notice, and this class never sets it back to false.
	 */
	public boolean skipRegion;

	@Override
	protected void parseArguments(Bundle savedInstanceState) {
		super.parseArguments(savedInstanceState);
		modifyLoader = new HttpRequestTask<Object>(context, "正在修改中...");
		submitLoader = new HttpRequestTask<BankResultBean.BankBean>(context, true);
		// The bean under "_DATA" is optional. When it is null, loadBankInfo fetches the card by
		// the "_CARD" number.
		bankInfo = (BankResultBean.BankBean) savedInstanceState.getSerializable("_DATA");
		cardNo = savedInstanceState.getString("_CARD");

		provincePicker = new ListDialog<CityBean>(context);
		provincePicker.setTitleText("请选择省份");
		cityPicker = new ListDialog<CityBean>(context);
		cityPicker.setTitleText("请选择城市");
		// The city picker's button is relabelled to act as a way back to the province list.
		cityPicker.setOkButton("返回", new CityPickerBackListener());
		provinceLoader = new HttpRequestTask<List<CityBean>>(context, "正在获取中...");
		cityLoader = new HttpRequestTask<List<CityBean>>(context, "正在获取中...");
		// Preloading passes false, so any server request goes through cityLoader.
		loadCities(false);
	}

	/**
	 * Reads provinces as the rows with parentId 0. Any non-null result is used as it is and no
	 * request is made. loadProvince only picks which loader carries the request.
	 */
	private void loadCities(final boolean loadProvince) {
		DBSelection dbSelection = new DBSelection<CityBean>();
		dbSelection.selection = "parentId=?";
		dbSelection.selectionArgs = new String[] { "0" };
		List<CityBean> cities = dbHelper.selectBySelection(CityBean.class, dbSelection);
		if (cities != null) {
			cityList = cities;
			provincePicker.setItems(cities);
		}else{
			// Parent id 0L asks the server for provinces; ProvinceListCallback saves them for
			// later.
			ApiRequests.getCities(loadProvince ? provinceLoader : cityLoader, 0L, new ProvinceListCallback());
		}
	}





	@Override
	protected String getTitle() {
		return "完善银行卡信息";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_modify_bank_info, container, false);
	}

	@Override
	protected void initView(View parent) {
		super.initView(parent);
		notifyText = findView(R.id.modify_bank_info_notify);
		bankText = findView(R.id.modify_bank_info_bank);
		titleText = findView(R.id.modify_bank_info_title);
		cityText = findView(R.id.modify_bank_info_city);
		branchText = findView(R.id.modify_bank_info_zhihang);
		submitText = findView(R.id.modify_bank_info_submit);
		bankImage = findView(R.id.modify_bank_info_img);

		cityText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		provincePicker.setOnItemSelectedListener(this);
		cityPicker.setOnItemSelectedListener(this);
		notifyText.setOnClickListener(new NotifyClickListener());
		// Runs last, after every view it writes to has been found.
		loadBankInfo();
	}

	/**
	 * Without a bean, it fetches one, and BankInfoCallback calls back here with bankInfo set. With
	 * a bean, it looks for a drawable named "bank_" plus bankCode: code X gives "bank_X".
	 */
	private void loadBankInfo() {
		if (bankInfo == null) {
			ApiRequests.getBankInfo(submitLoader, cardNo, new BankInfoCallback());
		} else {
			areaId = bankInfo.areaId;
			int res = WidgetUtils.getRes(StoneApp.getInstance(), 0, "bank_" + bankInfo.bankCode, WidgetUtils.ResType.DRAWABLE);
			// A result of 0 counts as no icon. In that case the full card number is shown
			// right-aligned and the title row appears instead.
			if (res != 0) {
				bankImage.setImageResource(res);
				bankText.setText(bankInfo.bankName + "尾号(" + bankInfo.cardLastString() + ")");
				bankText.setGravity(Gravity.CENTER_VERTICAL);
				bankText.setPadding(20,0,0,0);
			} else {
				bankText.setText(bankInfo.bankCardNo);
				bankText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				titleText.setVisibility(View.VISIBLE);
			}
			cityText.setText(bankInfo.area);
			branchText.setText(bankInfo.bankAddress);
		}
	}

	private void loadCitiesFor(final CityBean cityBean, final boolean loadProvince) {
		DBSelection dbSelection = new DBSelection<CityBean>();
		dbSelection.selection = "parentId=?";
		dbSelection.selectionArgs = new String[] { cityBean.id + "" };
		List<CityBean> subCities = dbHelper.selectBySelection(CityBean.class, dbSelection);
		// Cached cities count only once this flag is true; it defaults to false when missing.
		Boolean complete = PreferenceStore.getDefault().get("CITY_COMPLETE_" + cityBean.id, Boolean.FALSE);
		// A missing, empty or unflagged list is fetched again from the server under the province's
		// id.
		if (subCities == null || subCities.isEmpty() || !complete) {
			ApiRequests.getCities(loadProvince ? provinceLoader : cityLoader, cityBean.id, new CityListCallback(cityBean));
		}else{
			cityPicker.setItems(subCities);
			cityPicker.show();
		}
	}

	@Override
	protected boolean handleBackPressed() {
		// Logs the statistics event before the base class handles the back press.
		StatisticBean.onEvent("76", "1");
		return super.handleBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.modify_bank_info_city:
				// On a first tap before provinces exist, this shows cityLoader's loading state and
				// loads with loadProvince true. The picker is not opened on this path; the
				// callback only fills it, so a later tap opens it.
				if(cityList == null) {
					cityLoader.showLoading();
					loadCities(true);
					return;
				}
				provincePicker.show();
				break;
			case R.id.modify_bank_info_submit:
				submit();
				break;
		}
	}

	private void submit() {


		// Holds the displayed text, either the card's area or the chosen city's fullName, and
		// sends it as the city code alongside areaId.
		String cityCode = cityText.getText().toString().trim();
		String branch = branchText.getText().toString().trim();
		if (skipRegion) {
			branch = "";
			cityCode = "";
		}else{
			if (TextUtils.isEmpty(cityCode)) {
				ToastUtils.show("请输入省/市");
				return;
			}
			if (TextUtils.isEmpty(branch)) {
				ToastUtils.show("请输入支行");
				return;
			}
		}
		// Logged once the checks pass, even if the bankInfo check below then stops the send.
		StatisticBean.onEvent("75", "1");
		// bankCardNo is read from bankInfo, so nothing is sent until it is set.
		if (bankInfo == null) {
			return;
		}
		// Sends the card number, branch, city text and areaId; ModifyBankCallback closes the page
		// on success.
		ApiRequests.modifyBankInfo(modifyLoader, bankInfo.bankCardNo, branch, cityCode, areaId, new ModifyBankCallback());
	}

	@Override
	public void onClick(Dialog dialog, CityBean item) {
		// Dialogs are told apart by identity. Choosing a province loads its cities through
		// provinceLoader.
		if (dialog == provincePicker) {
			loadCitiesFor(item, true);
		} else {
			// Choosing a city stores its id as text, so id 12 becomes "12", and shows its full
			// name.
			areaId = item.id + "";
			cityText.setText(item.fullName);
		}
	}

	/**
	 * The city list's action button goes back to the province list.
	 */
	private class CityPickerBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			cityPicker.dismiss();
			provincePicker.show();
		}
	}

	/**
	 * Caches the provinces (parentId 0) for loadCities and fills the province list.
	 */
	private class ProvinceListCallback extends HttpRequestTask.DefaultCallback<List<CityBean>> {

		@Override
		public void onSuccess(List<CityBean> cities) {
			// Saving the provinces lets loadCities find them in the database next time without a
			// request.
			dbHelper.save(cities);
			cityList = cities;
			provincePicker.setItems(cities);
		}
	}

	/**
	 * Caches one province's cities and marks them complete, so loadCitiesFor takes them from the
	 * database next time, then shows them.
	 */
	private class CityListCallback extends HttpRequestTask.DefaultCallback<List<CityBean>> {
		private final CityBean province;

		CityListCallback(CityBean province) {
			this.province = province;
		}

		@Override
		public void onSuccess(List<CityBean> cities) {
			dbHelper.save(cities);
			// Keyed by province id, so id 5 sets "CITY_COMPLETE_5".
			PreferenceStore.getDefault().put("CITY_COMPLETE_" + province.id, true);
			cityPicker.setItems(cities);
			cityPicker.show();
		}
	}

	/**
	 * The card fetched by its number is shown the same way as a card passed in the arguments.
	 */
	private class BankInfoCallback extends HttpRequestTask.DefaultCallback<BankResultBean.BankBean> {

		@Override
		public void onSuccess(BankResultBean.BankBean bean) {
			// With bankInfo now set, the call below takes the branch that fills the views.
			bankInfo = bean;
			loadBankInfo();
		}
	}

	private class ModifyBankCallback extends HttpRequestTask.DefaultCallback<Object> {

		@Override
		public void onSuccess(Object result) {
			ToastUtils.show("修改成功");
			// Returns from this page after the success toast.
			goBack();
		}
	}

	/**
	 * The notice lets the user submit the card without city and branch.
	 */
	private class NotifyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Stays true for the rest of this fragment's life, so later submits also skip city and
			// branch.
			skipRegion = true;
			submit();
		}
	}
}
