/*
 * Lists the cities that DBHelper reads after copying its database file, indexed by a side letter
 * bar, plus a locate entry filled from a single AMap location fix. setupViews builds the adapter
 * first, then binds it to the list, then creates the location client, and only then starts
 * locating. Locating starts directly below Android M, or otherwise after a runtime permission
 * request whose result arrives through onGranted or onDenied. Picking a city saves it as a
 * CityConfig with id 1, posts a CityChangeEvent and leaves the screen.
 */
package com.obvotix.egghome.ui.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.City;
import com.obvotix.egghome.bean.LocateState;
import com.obvotix.egghome.greendao.daoOperate.CityConfigDaoOpe;
import com.obvotix.egghome.greendao.entity.CityConfig;
import com.obvotix.egghome.helper.DBHelper;
import com.obvotix.egghome.ui.adapter.CityListAdapter;
import com.obvotix.egghome.ui.event.CityChangeEvent;
import com.obvotix.egghome.utils.StringUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.SideLetterBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityPickerActivity extends CheckPermissionsActivity implements CheckPermissionsListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recv_all_city)
    ListView recvAllCity;
    @BindView(R.id.tv_letter_overlay)
    TextView tvLetterOverlay;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;

    /**
     * Created in initData and used by the list, the letter bar and the location callback, so
     * initData must run before initView and before any location result arrives.
     */
    private CityListAdapter mCityAdapter;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    public static void start(Context context) {
        context.startActivity(new Intent(context, CityPickerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar,"选择城市");

        initData();

        initView();
        initLocation();

        // Below API 23, permissions are granted at install time, so locating starts at once;
        // otherwise the inherited neededPermissions are requested, with this activity as the
        // listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mLocationClient.startLocation();//启动定位
        } else {
            requestPermissions(this, neededPermissions, this);
        }
    }

    private void initData() {
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.copyDBFile();
        List<City> mAllCities = dbHelper.getAllCities();
        mCityAdapter = new CityListAdapter(this, mAllCities);

        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                backWithData(name);
            }

            @Override
            public void onLocateClick() {
                // Tapping the locate entry shows LOCATING and goes through requestPermissions on
                // every API level; a grant starts another one-shot fix.
                mCityAdapter.updateLocateState(LocateState.LOCATING, null);
                requestPermissions(CityPickerActivity.this,neededPermissions,CityPickerActivity.this);
            }
        });
    }

    private void initLocation(){
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location leaves the entry in its current state; AMap uses error code 0 to
                // mean success.
                if(null != aMapLocation){
                    if(aMapLocation.getErrorCode() == 0){
                        String province = aMapLocation.getCity();
                        String city = aMapLocation.getDistrict();
                        // getCity and getDistrict are passed to extractLocation in that order, and
                        // its result becomes the located name.
                        String cityInfo = StringUtil.extractLocation(province,city);
                        mCityAdapter.updateLocateState(LocateState.SUCCESS, cityInfo);
                    }else{
                        mCityAdapter.updateLocateState(LocateState.FAILED, null);
                    }
                }
            }
        });
    }

    private void initView() {
        recvAllCity.setAdapter(mCityAdapter);
        mLetterBar.setOverlay(tvLetterOverlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls the list to the position the adapter reports for the touched letter.
                int position = mCityAdapter.getLetterPosition(letter);
                recvAllCity.setSelection(position);
            }
        });
    }
    private void backWithData(String city) {
        //将选择好的城市存入数据库
        CityConfig cityConfig = new CityConfig(1L, city);
        // Every pick saves with the fixed id 1, posts the change and then closes this screen
        // through onBackPressed.
        CityConfigDaoOpe.saveData(this, cityConfig);
        EventBus.getDefault().post(new CityChangeEvent(city));
        onBackPressed();
    }

    @Override
    public void onGranted() {
        mLocationClient.startLocation();//启动定位
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        ToastUtil.warning(this,"权限被禁用，请到设置里打开",true).show();
        // The city list stays usable after a denial; only the locate entry is marked FAILED.
        mCityAdapter.updateLocateState(LocateState.FAILED, null);
    }
}
