/*
 * Builds City records from JSON for a two-level province and city list, using one record type for
 * both levels. getCitys reparses each array element and passes it to getCity, which picks the
 * level by whether cityCode is empty. Provinces get parentId "0" and cities get their
 * provinceCode, so a city's parentId matches its province's id.
 */
package com.pelralia.yofotoweidian.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City implements Serializable{
	private static final long serialVersionUID = 4324820080847758222L;
	private String id;
	private String name;
	private String parentId;
	/**
	 * light starts at 0 in the constructor and changes only through setLight.
	 */
	private int light;
	
	public City(String id, String name, String parentId) {
		super();
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		this.light = 0;
	}
	/**
	 * Returns null rather than an empty list for a null or empty array. A non-object element makes
	 * the JSONObject constructor throw JSONException.
	 */
	public static List<City> getCitys(JSONArray pJsonArray) throws JSONException {
		List<City> _Citys = null;
		if (pJsonArray != null && pJsonArray.length() > 0) {
			_Citys = new ArrayList<City>();
			for (int i = 0; i < pJsonArray.length(); i++) {
				String _Json = pJsonArray.get(i).toString();
				JSONObject _JsonObject = new JSONObject(_Json);
				City _City = getCity(_JsonObject);
				_Citys.add(_City);
			}
			return _Citys;
		} else {
			return _Citys;
		}
	}
	// 有cityCode时为城市，否则为省份（parentId为"0"）
	public static City getCity(JSONObject pJsonObject) {
		City city;
		// optString yields "" for an absent key, so a missing cityCode and an empty one both take
		// the province branch. For example, {provinceCode:"A", provinceName:"B"} becomes id A,
		// name B and parent "0".
		if(!pJsonObject.optString("cityCode").equals("")){
			String cityId = pJsonObject.optString("cityCode");
			String cityName = pJsonObject.optString("cityName");
			String parentId = pJsonObject.optString("provinceCode");
			city =  new City(cityId, cityName, parentId);
		}else{
			String provinceCode = pJsonObject.optString("provinceCode");
			String provinceName = pJsonObject.optString("provinceName");
			city =  new City(provinceCode, provinceName, "0");
		}
		return city;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public int getLight() {
		return light;
	}
	public void setLight(int light) {
		this.light = light;
	}
	
}
