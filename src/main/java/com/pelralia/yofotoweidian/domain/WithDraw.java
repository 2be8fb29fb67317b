/*
 * Parses JSON withdrawal records into WithDraw objects and gives each one a display label for its
 * numeric status. getWithDraws reparses each array element as a JSONObject and passes it to
 * getWithDraw, which reads seven fields and calls the seven-argument constructor. That constructor
 * maps status to the Chinese label stored in state, which toString includes.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 提现
 */
public class WithDraw implements Serializable{

	private static final long serialVersionUID = -8442584590056066902L;
	
	private String uadwid; //提现记录ID
	private String bankName; //银行名称
	private String bankUserName;
	private double fees; //提现费用
	private String created; //提现创建时间
	private int status; //提现状态
	/*
	 * 提现状态
		0：待审核
		1：提现中
		2：失败
		3：成功
	 */

	private String loseReason; //失败原因
	/**
	 * Set by the seven-argument constructor from status, or by setState. setStatus does not
	 * refresh it, and the no-argument constructor leaves it null.
	 */
	private String state;// 页面显示的状态
	
	public WithDraw(){
		
	}

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public WithDraw(String uadwid, String bankName, String bankUserName,
			double fees, String created, int status, String loseReason) {
		super();
		this.uadwid = uadwid;
		this.bankName = bankName;
		this.bankUserName = bankUserName;
		this.fees = fees;
		this.created = created;
		this.status = status;
		this.loseReason = loseReason;
		// 提现状态
		// 0：待审核
		//1：提现中
		//2：失败
		//3：成功
		switch (status) {
		case 0:
			state = "待审核";
			break;
		case 1:
			state = "提现中";
			break;
		case 2:
			state = "失败";
			break;
		case 3:
			state = "提现成功";
			break;
		}
	}
	public static WithDraw getWithDraw(JSONObject pJsonObject) {
		String uadwid = pJsonObject.optString("uadwid");
		String bankName = pJsonObject.optString("bankName");
		String bankUserName = pJsonObject.optString("bankUserName");
		// A missing fees key gives NaN from optDouble rather than 0. loseReason reads as "" when
		// absent.
		double fees = pJsonObject.optDouble("fees");
		String created = pJsonObject.optString("created");
		int status = pJsonObject.optInt("status");
		String loseReason = pJsonObject.optString("loseReason");
		return new WithDraw(uadwid, bankName, bankUserName, fees, created, status, loseReason);
	}
	/**
	 * Returns null, not an empty list, for a null or empty array. A non-object element makes the
	 * JSONObject constructor throw JSONException.
	 */
	public static List<WithDraw> getWithDraws(JSONArray pJsonArray) throws JSONException {
		List<WithDraw> _List = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_List = new ArrayList<WithDraw>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				WithDraw _WithDraw = getWithDraw(_JsonObject);
				_List.add(_WithDraw);
			}
			return _List;
		} else {
			return _List;
		}
	}
	public String getUadwid() {
		return uadwid;
	}
	public void setUadwid(String uadwid) {
		this.uadwid = uadwid;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankUserName() {
		return bankUserName;
	}
	public void setBankUserName(String bankUserName) {
		this.bankUserName = bankUserName;
	}
	public double getFees() {
		return fees;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getLoseReason() {
		return loseReason;
	}
	public void setLoseReason(String loseReason) {
		this.loseReason = loseReason;
	}
	@Override
	public String toString() {
		return "WithDraw [uadwid=" + uadwid + ", bankName=" + bankName
				+ ", bankUserName=" + bankUserName + ", fees=" + fees
				+ ", created=" + created + ", status=" + status
				+ ", loseReason=" + loseReason + ", state=" + state + "]";
	}
	
}
