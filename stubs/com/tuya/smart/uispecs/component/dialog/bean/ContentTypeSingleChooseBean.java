// Stand-in for the app maker's single-choice page content.
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Items to choose one of; chooseItem is the index checked at first, -1 for none.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {

    private int chooseItem;
    private String[] items;

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
