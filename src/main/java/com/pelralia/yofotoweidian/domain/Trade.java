/*
 * Parses JSON transaction records into Trade objects with a sub-type name, an amount, a trade date
 * and a remark. getTrades reparses each array element and hands it to getTrade, which reads the
 * fields with opt accessors and calls the four-argument constructor. The date is kept as the raw
 * string from the JSON.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财产交易记录
 */
public class Trade implements Serializable{

	private static final long serialVersionUID = 765346205179467775L;
	
	private String childTypeName;
	/**
	 * Holds the amount as a double. A missing fees key gives NaN from optDouble, not 0, so any
	 * arithmetic on it yields NaN.
	 */
	private double fees;
	private String tradeDate;
	private String remark;
	public Trade(){
		
	}
	public Trade(String childTypeName, double fees, String tradeDate,
			String remark) {
		super();
		this.childTypeName = childTypeName;
		this.fees = fees;
		this.tradeDate = tradeDate;
		this.remark = remark;
	}
	public static Trade getTrade(JSONObject pJsonObject) {
		String childTypeName = pJsonObject.optString("childTypeName");
		double fees = pJsonObject.optDouble("fees");
		String tradeDate = pJsonObject.optString("tradeDate");
		String remark = pJsonObject.optString("remark");
		return new Trade(childTypeName, fees, tradeDate, remark);
	}
	/**
	 * Returns null for a null or zero-length array rather than an empty list. A non-object element
	 * makes the JSONObject constructor throw JSONException.
	 */
	public static List<Trade> getTrades(JSONArray pJsonArray) throws JSONException {
		List<Trade> _List = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_List = new ArrayList<Trade>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				Trade _Trade = getTrade(_JsonObject);
				_List.add(_Trade);
			}
			return _List;
		} else {
			return _List;
		}
	}
	public String getChildTypeName() {
		return childTypeName;
	}
	public void setChildTypeName(String childTypeName) {
		this.childTypeName = childTypeName;
	}
	public double getFees() {
		return fees;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String toString() {
		return "Trade [childTypeName=" + childTypeName + ", fees=" + fees
				+ ", tradeDate=" + tradeDate + ", remark=" + remark + "]";
	}
	
}
