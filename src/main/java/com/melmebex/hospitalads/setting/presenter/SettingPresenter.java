/*
 * Persists settings into AppConfig and registers the device with the gateway, then reports the
 * outcome to the view. saveNetConfig writes every value and switches Retrofit's global domain
 * before calling signUpDevice, so the registration request already goes to the new address.
 */
package com.melmebex.hospitalads.setting.presenter;

import com.melmebex.hospitalads.BuildConfig;
import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.base.BasePresenter;
import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.util.NetworkUtils;
import com.melmebex.hospitalads.setting.contract.SettingContract;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class SettingPresenter extends BasePresenter<SettingContract.SettingView>
        implements SettingContract.SettingPresenter {

    private AdApi adApi;
    private AppConfig appConfig;

    @Inject
    public SettingPresenter(AdApi adApi, AppConfig appConfig) {
        this.adApi = adApi;
        this.appConfig = appConfig;
    }

    @Override
    public void saveNativePath(String path) {
        appConfig.setNativePath(path);
    }

    @Override
    public void saveNetConfig(String deviceNo, String hospitalNo, String corpNo, String url) {
        // Values are saved before the request, so they stay stored even when registration fails.
        appConfig.setDeviceNo(deviceNo);
        // hospitalNo is stored as the corp id and is also the first argument of signUpDevice.
        appConfig.setCorpId(hospitalNo);
        appConfig.setCorpNo(corpNo);
        appConfig.setGateWayUrl(url);
        // Retrofit 的根地址只在创建时读取一次，运行中的客户端改走新网关
        RetrofitUrlManager.getInstance().setGlobalDomain(url);

        // The same address fills two arguments; an empty string is sent when the application has
        // none.
        String ipAddress = NetworkUtils.getIpAddress(HospitalAdsAPP.get());
        addDisposable(adApi.signUpDevice(hospitalNo, appConfig.getMacAddress(), ipAddress, ipAddress,
                deviceNo, "Android广告屏", BuildConfig.VERSION_NAME)
                .subscribe(result -> {
                    // Only a successful emission sets the registered flag; any error ends in
                    // showDialog(false) and leaves the flag unchanged.
                    appConfig.setRegisterSuccess(true);
                    view.showDialog(true);
                }, throwable -> view.showDialog(false)));
    }
}
