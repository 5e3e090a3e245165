package com.melmebex.hospitalads.setting.contract;

import com.melmebex.hospitalads.common.base.MvpPresenter;
import com.melmebex.hospitalads.common.base.StateView;

/**
 * Settings contract: the presenter stores the values and registers the device, the view shows the
 * outcome.
 */
public interface SettingContract {

    interface SettingView extends StateView {

        void showDialog(boolean isSuccess);
    }

    interface SettingPresenter extends MvpPresenter<SettingView> {

        /**
         * 保存网络配置并注册设备
         */
        void saveNetConfig(String deviceNo, String hospitalNo, String corpNo, String url);

        /**
         * 保存本地资源目录
         */
        void saveNativePath(String path);
    }
}
