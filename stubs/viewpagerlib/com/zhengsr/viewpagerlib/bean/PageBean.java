/* Stand-in for viewpagerlib (not served): what a BannerViewPager shows. */
package com.zhengsr.viewpagerlib.bean;

import com.zhengsr.viewpagerlib.indicator.TextIndicator;

import java.util.List;

/**
 * The data items of a banner, one page each, and the indicator that follows the pages.
 */
public class PageBean<T> {
    public final List<T> datas;
    public final TextIndicator indicator;

    private PageBean(List<T> datas, TextIndicator indicator) {
        this.datas = datas;
        this.indicator = indicator;
    }

    /** Builds a PageBean. */
    public static class Builder<T> {
        private List<T> datas;
        private TextIndicator indicator;

        public Builder<T> setDataObjects(List<T> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(TextIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean<T> builder() {
            return new PageBean<>(datas, indicator);
        }
    }
}
