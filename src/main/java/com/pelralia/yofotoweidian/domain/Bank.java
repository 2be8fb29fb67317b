/*
 * Maps JSON into Bank objects holding a code, a name and a pinyin string derived from the name.
 * getBanks reparses each array element as a JSONObject and hands it to getBank, which reads both
 * fields and asks PinYinUtil for the pinyin.
 */
package com.pelralia.yofotoweidian.domain;

import com.pelralia.yofotoweidian.util.PinYinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行信息
 */
public class Bank implements Serializable{

	private String bankCode;
	private String bankName;
	private String pinyin;
	
	public Bank() {
		
	}
	/**
	 * Returns null, not an empty list, for a null or empty array, so callers must check for null.
	 * An element that is not a JSON object makes the JSONObject constructor throw JSONException.
	 */
	public static List<Bank> getBanks(JSONArray pJsonArray) throws JSONException {
		List<Bank> _Banks = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_Banks = new ArrayList<Bank>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				Bank _Bank = getBank(_JsonObject);
				_Banks.add(_Bank);
			}
			return _Banks;
		} else {
			return _Banks;
		}
	}
	/**
	 * optString gives an empty string for an absent key. pinyin is always derived from bankName
	 * here and is never read from the JSON.
	 */
	public static Bank getBank(JSONObject pJsonObject) {
		String bankCode = pJsonObject.optString("bankCode");
		String bankName = pJsonObject.optString("bankName");
		return new Bank(bankCode, bankName, PinYinUtil.getPinYin(bankName));
	}

	public Bank(String bankCode, String bankName, String pinyin) {
		this.bankCode = bankCode;
		this.bankName = bankName;
		this.pinyin = pinyin;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	@Override
	public String toString() {
		return "Bank [bankCode=" + bankCode + ", bankName=" + bankName
				+ ", pinyin=" + pinyin + "]";
	}
	
}
