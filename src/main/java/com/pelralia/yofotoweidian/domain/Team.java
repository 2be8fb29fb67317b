/*
 * Turns JSON records of lower-level team members into Team objects carrying a nickname, phone
 * number, join date and level name. getTeams reparses each array element as a JSONObject and
 * passes it to getTeam, which reads the four string fields with optString and calls the
 * four-argument constructor.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 云团队，下级用户
 */
public class Team implements Serializable{

	private static final long serialVersionUID = -8016423422811132197L;

	private String name; //昵称
	private String mobile; //联系电话
	private String inDate; //加入时间
	private String levelName; //等级名称
	private int level;  //下级等级
	private int types;
	public Team(){
		
	}
	public Team(String name, String mobile, String inDate,
			String levelName) {
		super();
		this.name = name;
		this.mobile = mobile;
		this.inDate = inDate;
		this.levelName = levelName;
	}
	/**
	 * Absent keys give empty strings rather than null, so every parsed Team has non-null name,
	 * mobile, inDate and levelName.
	 */
	public static Team getTeam(JSONObject pJsonObject) {
		String name = pJsonObject.optString("name");
		String mobile = pJsonObject.optString("mobile");
		String inDate = pJsonObject.optString("inDate");
		String levelName = pJsonObject.optString("levelName");
		return new Team(name, mobile, inDate, levelName);
	}
	/**
	 * Returns null, not an empty list, when the array is null or empty. Elements that are not JSON
	 * objects make the JSONObject constructor throw JSONException.
	 */
	public static List<Team> getTeams(JSONArray pJsonArray) throws JSONException {
		List<Team> _List = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_List = new ArrayList<Team>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				Team _Team = getTeam(_JsonObject);
				_List.add(_Team);
			}
			return _List;
		} else {
			return _List;
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getInDate() {
		return inDate;
	}
	public void setInDate(String inDate) {
		this.inDate = inDate;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	@Override
	public String toString() {
		return "Team [name=" + name + ", mobile=" + mobile + ", inDate="
				+ inDate + ", levelName=" + levelName + "]";
	}

}
