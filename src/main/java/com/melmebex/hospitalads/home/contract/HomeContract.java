/*
 * Contract between the home screen and its presenter: the view receives download lists, file
 * deletion requests and each media URL to show, while the presenter fetches the ad list from the
 * server and plays a local folder.
 */
package com.melmebex.hospitalads.home.contract;

import com.melmebex.hospitalads.common.base.MvpPresenter;
import com.melmebex.hospitalads.common.base.StateView;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;

import java.util.List;

public interface HomeContract {

    interface HomeView extends StateView {

        void switchDefaultImageView();

        void startDownload(List<ScreenAdItemBean> items);

        void deleteFileWithUrl(String url);

        void handleUrl(String url);
    }

    interface HomePresenter extends MvpPresenter<HomeView> {

        /**
         * 加载广告
         */
        void loadAds();

        /**
         * 处理本地资源 加载本地内容
         *
         * @param nativePath       文件路径
         */
        void handleNativeData(String nativePath, boolean isFromSettings);

    }
}
