// Stand-in for the app maker's menu row bean.
package com.tuyasmart.stencil.bean;

/**
 * One row of a list menu: title, subtitle, the tag that identifies it, and attached data.
 */
public class MenuBean {

    private String title;
    private CharSequence subTitle;
    private String uri;
    private String tag;
    private IMenuBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }
}
