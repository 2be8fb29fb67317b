/*
 * Turns JSON income records into Income objects that also carry a display label for the numeric
 * trade status. getIncomes reparses each array element and passes it to getIncome, which reads
 * five fields and calls the full constructor. That constructor maps status to the Chinese label
 * stored in state.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 收益
 */
public class Income implements Serializable{

	private static final long serialVersionUID = -8240714161454613567L;
	private String itemName; //商品名称
	private int num; //购买数量
	private double fees; //收益费用
	private String fromUser; //来源用户
	private int status; //交易状态
	
	/**
	 * Set only by the five-argument constructor or by setState. setStatus leaves it unchanged, so
	 * changing status later keeps the old label.
	 */
	private String state; // 返回页面供显示的状态
	
	

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * The no-argument constructor leaves state null until setState is called.
	 */
	public Income(){
		
	}
	public Income(String itemName, int num, double fees, String fromUser,
			int status) {
		super();
		this.itemName = itemName;
		this.num = num;
		this.fees = fees;
		this.fromUser = fromUser;
		this.status = status;
		// 1：进行中
		//2：已结算
		//3：已退款
		//4：结算中
		switch (status) {
		case 1:
			this.state = "进行中";
			break;
		case 2:
			this.state = "已结算";
			break;
		case 3:
			this.state = "已退款";
			break;
		case 4:
			this.state = "结算中";
			break;
		}
	}
	/**
	 * The count is read from "num" and the source user from "fromUser". optDouble gives NaN when
	 * fees is missing.
	 */
	public static Income getIncome(JSONObject pJsonObject) {
		String itemName = pJsonObject.optString("itemName");
		int num = pJsonObject.optInt("num");
		double fees = pJsonObject.optDouble("fees");
		String fromUser = pJsonObject.optString("fromUser");
		int status = pJsonObject.optInt("status");
		return new Income(itemName, num, fees, fromUser, status);
	}
	/**
	 * Returns null for a null or empty array instead of an empty list. An element that is not a
	 * JSON object raises JSONException from the JSONObject constructor.
	 */
	public static List<Income> getIncomes(JSONArray pJsonArray) throws JSONException {
		List<Income> _List = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_List = new ArrayList<Income>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				Income _Income = getIncome(_JsonObject);
				_List.add(_Income);
			}
			return _List;
		} else {
			return _List;
		}
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public double getFees() {
		return fees;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}
	public String getFromUser() {
		return fromUser;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	@Override
	public String toString() {
		return "Income [itemName=" + itemName + ", num=" + num + ", fees="
				+ fees + ", fromUser=" + fromUser + ", status=" + status
				+ ", state=" + state + "]";
	}
	
	
}
