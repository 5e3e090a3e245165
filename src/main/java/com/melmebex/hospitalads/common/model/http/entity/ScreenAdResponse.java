/*
 * Items sit two levels down: adList, then each entry's contentList.
 */
package com.melmebex.hospitalads.common.model.http.entity;

import java.util.List;

/**
 * 广告列表接口的 data 部分
 */
public class ScreenAdResponse {
    /**
     * Neither list is initialized here, so a getter returns null unless the field was set.
     */
    private List<AdListBean> adList;

    public List<AdListBean> getAdList() {
        return adList;
    }

    public static class AdListBean {
        private List<ScreenAdItemBean> contentList;

        public List<ScreenAdItemBean> getContentList() {
            return contentList;
        }
    }
}
