/*
 * Holds a user's account, shop and profile data and builds one from a JSONObject. getUser reads
 * only uaid, uType, shopId, shopType and status, and uses the five-argument constructor, which
 * also fills type with a Chinese label for uType. The ten-argument constructor sets the profile
 * fields but not type. fees and hasPay are changed only through their setters.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class User implements Serializable{

	private static final long serialVersionUID = 3776850306585814479L;

	private String uaid; //用户ID
	private String name; //昵称
	private String pwd;  //密码
	private int uType;   //1:云店，2：云客，3：普通，4：云商
	private String shopId; //店号
	private int shopType;
	private int status;
	private String mobile;
	private String inData;
	private int level;
	/**
	 * Starts at 0 and is changed only by setHasPay, since no constructor sets it.
	 */
	private int hasPay = 0;
	private String type; // 用户类型名称
	/**
	 * Neither a constructor nor getUser sets fees, so it stays 0.0 until setFees is called.
	 */
	private double fees; // 总收益
	
	public User(){
		
	}
	public User(String uaid, int uType, String shopId, int shopType, int status) {
		super();
		this.uaid = uaid;
		this.uType = uType;
		this.shopId = shopId;
		this.shopType = shopType;
		this.status = status;
		// 1 云店  2 云客  3 普通  4 云商
		switch (uType) {
		case 1:
			type = "云店";
			break;
		case 2:
			type = "云客";
			break;
		case 3:
			type = "普通";
			break;
		case 4:
			type = "云商";
			break;
		}
	}
	
	
	/**
	 * This constructor does not set type, so getType returns null for users built here unless
	 * setType is called.
	 */
	public User(String uaid, String name, String pwd, int uType,
			String shopId, int shopType, int status, String mobile,
			String inData, int level) {
		super();
		this.uaid = uaid;
		this.name = name;
		this.pwd = pwd;
		this.uType = uType;
		this.shopId = shopId;
		this.shopType = shopType;
		this.status = status;
		this.mobile = mobile;
		this.inData = inData;
		this.level = level;
	}
	/**
	 * Missing numeric keys read as 0 and missing strings as "". For example, {uaid:"u", uType:2}
	 * gives shopType 0, status 0 and type "云客".
	 */
	public static User getUser(JSONObject pJsonObject) {
		String uaid = pJsonObject.optString("uaid");
		int uType = pJsonObject.optInt("uType");
		String shopId = pJsonObject.optString("shopId");
		int shopType = pJsonObject.optInt("shopType");
		int status = pJsonObject.optInt("status");

		return new User(uaid, uType, shopId, shopType, status);
	}

	public double getFees() {
		return fees;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUaid() {
		return uaid;
	}
	public void setUaid(String uaid) {
		this.uaid = uaid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getuType() {
		return uType;
	}
	public void setuType(int uType) {
		this.uType = uType;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public int getShopType() {
		return shopType;
	}
	public void setShopType(int shopType) {
		this.shopType = shopType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getInData() {
		return inData;
	}
	public void setInData(String inData) {
		this.inData = inData;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getHasPay() {
		return hasPay;
	}
	public void setHasPay(int hasPay) {
		this.hasPay = hasPay;
	}
	
	
}
