/*
 * Two-level picker for province then city. Each CityTask reply is cached in mMap under the
 * parentId of its first entry, where "0" marks the province list, so a later pick of a cached
 * province skips the request. Choosing a province collapses the left list to that province and
 * shows its cities; tapping the single remaining row restores all provinces. Choosing a city
 * returns it and its province with result code 1001.
 */
package com.pelralia.yofotoweidian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.yofotoweidian.adapter.CityAdapter;
import com.pelralia.yofotoweidian.domain.City;
import com.pelralia.yofotoweidian.task.CityTask;
import com.pelralia.yofotoweidian.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity {
	
	public static final int HANDLER_CITY_DATA = 1;
	public static final int RESULT_CODE_CITY_SELECT = 1001;
	protected static final String TAG = CityActivity.class.getSimpleName();
	
	private List<City> mProvinces;//省的数据
	private List<City> mCitys;//每个省里面的市的数据
	private Map<String, List<City>> mMap;//储存查询过的数据
	private ListView mProvinceList,mCityList;
	private CityAdapter mProvinceAdapter,mCityAdapter;
	private City mCity;
	private Thread mCityProxy;
	private CityTask mCityTask;
	/**
	 * Index of the last chosen province in the full list, used to clear its highlight when the
	 * list is restored.
	 */
	private int mProvinceSelected = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city;
	}

	@Override
	protected void handleSuccess(Message msg) {
		switch(msg.what){
			case HANDLER_CITY_DATA:
				List<City> _Citys = (List<City>) msg.getData().getSerializable("citys");
				if(_Citys != null && _Citys.size() > 0){
					// Replies are told apart only by the first entry's parentId; an empty reply is
					// not cached, so the same parent is requested again on the next pick.
					if(_Citys.get(0).getParentId().equals("0")){
						mMap.put("0", _Citys);
						// mProvinces and the cached list hold the same City objects, so the light
						// flag set on a row is also set in the cache.
						mProvinces.addAll(mMap.get("0"));
						mProvinceAdapter.setList(mProvinces);
						mProvinceAdapter.notifyDataSetChanged();
					} else {
						mMap.put(_Citys.get(0).getParentId(), _Citys);
						mCitys.clear();
						mCitys.addAll(mMap.get(_Citys.get(0).getParentId()));
						loadChilds(mCitys);
					}
				}
				dismissDialog();
			break;
		}
	}
	
	private void loadChilds(List<City> pCitys){
		mCityAdapter.setList(pCitys);
		mCityAdapter.notifyDataSetChanged();
		mCityList.setVisibility(View.VISIBLE);
		selectedProvince();
	}
	
	private void selectedProvince(){
		mProvinces.clear();
		mProvinces.add(mCity);
		mProvinceAdapter.setList(mProvinces);
		mProvinceAdapter.notifyDataSetChanged();
		// Relies on the list's first row view still existing from the previous layout and colours
		// that row as the selected one.
		mProvinceList.getChildAt(0).setBackgroundColor(Color.parseColor("#ebebeb"));
	}

	@Override
	protected void initView() {
		((TextView)findViewById(R.id.title)).setText(R.string.title_activity_city);
		mMap = new HashMap<String, List<City>>();
		mProvinceList = (ListView) findViewById(R.id.lv_province);
		mCityList = (ListView) findViewById(R.id.lv_city);
		mCitys = new ArrayList<City>();
		mProvinces = new ArrayList<City>();
		mProvinceAdapter = new CityAdapter(mProvinces, this);
		mCityAdapter = new CityAdapter(mCitys, this);
		mProvinceList.setAdapter(mProvinceAdapter);
		mCityList.setAdapter(mCityAdapter);
		loadData("0");
	}
	
	private void loadData(String parentId){
		Map<String, String> _Map = new HashMap<String, String>();
		_Map.put("parentCode", parentId);
		mCityTask = new CityTask(mHandler,Constants.URL_CITY,_Map,true);
		mCityProxy = new Thread(mCityTask);
		mCityProxy.start();
		mNormalDialog.show();
	}

	@Override
	protected void setListener() {
		mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A count of one means the list is collapsed to the chosen province.
				if(parent.getCount() == 1){//后退列表
					mProvinces.clear();
					mProvinces.addAll(mMap.get("0"));
					// Clears the highlight the earlier pick set on the shared City object.
					mProvinces.get(mProvinceSelected).setLight(0);
					mProvinceAdapter.notifyDataSetChanged();
					mCityList.setVisibility(View.GONE);
				}else{
					mProvinceSelected = position;
					mProvinces.get(position).setLight(1);
					// mCity is read from the full cached list, and selectedProvince later shows it
					// as the only row.
					mCity = mMap.get("0").get(position);
					if(!mMap.containsKey(mCity.getId())){
						loadData(mCity.getId());
					} else {
						// copy so that later loads do not overwrite the cached list
						mCitys = new ArrayList<City>(mMap.get(mCity.getId()));
						loadChilds(mCitys);
					}
				}
			}
		});
		mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				City _City = mCitys.get(position);
				City _Province = null;
				List<City> _citys = mMap.get("0");
				for(City city:_citys){
					// The province is found by matching the city's parentId among the cached
					// provinces; with no match the province extra is null.
					if(city.getId().equals(_City.getParentId())){
						_Province = city;
						break;
					}
				}
				Intent _Intent = new Intent();
				_Intent.putExtra("city", _City);
				_Intent.putExtra("province", _Province);
				setResult(RESULT_CODE_CITY_SELECT, _Intent);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
}
