// Stand-in for the app maker's dialog page description.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * One page of a bottom dialog: its title, whether it has the confirm and cancel footer, its kind
 * and its content bean.
 */
public class ContentViewPagerBean {

    private String title;
    private boolean showFooter;
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Null until set.
     */
    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }
}
