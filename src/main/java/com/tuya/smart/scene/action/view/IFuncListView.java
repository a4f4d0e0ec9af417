package com.tuya.smart.scene.action.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The function list screen as SceneActionPresenter sees it.
 */
public interface IFuncListView {

    /**
     * Shows or refreshes the function menu.
     */
    void showMenu(List<MenuBean> menuBeans);

    void showToast(String message);

    void finishActivity();
}
