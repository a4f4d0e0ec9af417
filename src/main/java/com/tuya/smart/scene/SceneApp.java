/*
 * Opens scene screens and handles scene-related actions for the route targets that other modules
 * send, each target given as a string with a Bundle of arguments. Creating and editing are allowed
 * only when the current home, looked up by the home id from MetaDataReader, is cached and has
 * admin rights; other users get a notice instead. State is shared through the SceneDataManager
 * singleton: the scene being edited is stored there before an editor opens, and saveSceneTask
 * later reads that same scene back to add or replace one of its tasks. The execFailDialog field is
 * the only state the class keeps, holding the failure dialog while it is shown.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.logs.drawable.SceneLogDetailListView;
import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneDataManager;
import unnamed.MetaDataReader;
import unnamed.SceneLogsRepositoryImpl;
import unnamed.SceneLogsInteractorImpl;
import unnamed.SceneResultNotifier;

/**
 * Module entry point whose route method is the single dispatcher; the private helpers below exist
 * only to serve its cases.
 */
public class SceneApp extends ModuleApp {

    /**
     * Set when showExecuteFailure builds the dialog, dismissed before an exception detail screen
     * opens, and reset to null by the dialog's own dismiss listener.
     */
    private Dialog execFailDialog;

    /**
     * An empty or null target returns at once, and any target not listed falls to default and does
     * nothing. requestCode matters only to editSmartScene and createSmartScene, and only when it
     * is above 0 and context is an Activity.
     */
    public void route(final Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        switch (target) {
            case "createScene":
                Intent intent = ManualAddActivity.createIntent(context);
                intent.putExtras(bundle);
                // A context that is not an Activity, such as the application context, can only
                // start an activity with FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags
                // already set on the intent.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // This reads the SDK's cached home without fetching it. A null bean, meaning the
                // home is not loaded yet, is handled like a non-admin here, unlike editScene,
                // which fetches the home detail.
                HomeBean bean = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).getHomeBean();
                if (null != bean && bean.isAdmin()) {
                    if (context instanceof Activity) {
                        ActivityUtils.startActivity((Activity)context,intent,0,false);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    showNotOperableDialog(context);
                }
                break;
            case "createScene_allDevices":
                intent = ManualAddActivity.createIntent(context);
                // The flag is written into the caller's own Bundle before it is copied, so the
                // caller's bundle also holds it afterwards.
                bundle.putBoolean("create_scene_is_all_devices", true);
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                HomeBean allDevicesHomeBean = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).getHomeBean();
                if (null != allDevicesHomeBean && allDevicesHomeBean.isAdmin()) {
                    if (context instanceof Activity) {
                        ActivityUtils.startActivity((Activity)context,intent,0,false);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    showNotOperableDialog(context);
                }
                break;
            case "editScene":
                // A null or empty sceneId passes the admin check, but then nothing opens and no
                // message is shown.
                final String sceneId = bundle.getString("sceneId");

                HomeBean editHomeBean = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).getHomeBean();
                // With no cached home, a full-page loader is shown while the home detail is
                // fetched. The callback then repeats the admin check and the scene lookup used by
                // the cached branch below.
                if (null == editHomeBean) {
                    ProgressUtils.showLoadingViewFullPage(context);
                    TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            ProgressUtils.hideLoadingViewFullPage();
                            if (!bean.isAdmin()) {
                                showNotOperableDialog(context);
                            } else if (!TextUtils.isEmpty(sceneId)) {
                                SmartSceneBean smartSceneBean = SceneDataManager.getInstance().getSceneById(sceneId);
                                if (null != smartSceneBean) {
                                    openSceneEditor(context, smartSceneBean);
                                } else {
                                    // The scene is missing from the cache, so the list is reloaded
                                    // and looked up again. A scene still missing and a failed
                                    // reload give the same toast.
                                    SceneDataManager.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
                                        @Override
                                        public void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                                            SmartSceneBean smartSceneBean = SceneDataManager.getInstance().getSceneById(sceneId);
                                            if (null != smartSceneBean) {
                                                openSceneEditor(context, smartSceneBean);
                                            } else {
                                                ToastUtil.shortToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                            }
                                        }

                                        @Override
                                        public void onDataLoadFailed(String errorCode, String error) {
                                            ToastUtil.shortToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ProgressUtils.hideLoadingViewFullPage();
                            // The SDK's error message is shown as given, and the loader is hidden
                            // before the toast.
                            ToastUtil.shortToast(context, errorMsg);
                        }
                    });
                } else if (!editHomeBean.isAdmin()) {
                    showNotOperableDialog(context);
                } else if (!TextUtils.isEmpty(sceneId)) {
                    SmartSceneBean smartSceneBean = SceneDataManager.getInstance().getSceneById(sceneId);
                    if (null != smartSceneBean) {
                        openSceneEditor(context, smartSceneBean);
                    } else {
                        SceneDataManager.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
                            @Override
                            public void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                                SmartSceneBean smartSceneBean = SceneDataManager.getInstance().getSceneById(sceneId);
                                if (null != smartSceneBean) {
                                    openSceneEditor(context, smartSceneBean);
                                } else {
                                    ToastUtil.shortToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                }
                            }

                            @Override
                            public void onDataLoadFailed(String errorCode, String error) {
                                ToastUtil.shortToast(context, R.string.ty_messageCenter_autoRemove_tips);
                            }
                        });
                    }
                }
                break;
            case "editSmartScene":
                // isCurrentHomeAdmin never fetches, so a home that is not cached is refused even
                // for an admin.
                if (!isCurrentHomeAdmin()) {
                    showNotOperableDialog(context);
                    return;
                }
                String smartSceneId = bundle.getString("sceneId");
                // An optional list from the caller replaces the manager's scene list before the
                // lookup, so the id is resolved against the caller's data. The cast is unchecked.
                List<SceneBean> externalSceneList = (List<SceneBean>) bundle.getSerializable("external_scene_list");
                if (externalSceneList != null) {
                    SceneDataManager.getInstance().setSceneList(externalSceneList);
                }
                if (!TextUtils.isEmpty(smartSceneId)) {
                    SmartSceneBean smartSceneBean = SceneDataManager.getInstance().getSceneById(smartSceneId);
                    if (null != smartSceneBean) {
                        // The scene is stored as the current edit scene so that a later
                        // createRNSceneTask route can reach it through getCurEditScene.
                        SceneDataManager.getInstance().setCurEditScene(smartSceneBean);
                        Intent smartEditIntent = SmartEditActivity.createIntent(context);
                        if (!(context instanceof Activity)) {
                            smartEditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // A requestCode of 0 or below, or a context that is not an Activity, falls
                        // back to a plain start with no result returned.
                        if (requestCode > 0 && context instanceof Activity) {
                            ((Activity) context).startActivityForResult(smartEditIntent, requestCode);
                        } else {
                            context.startActivity(smartEditIntent);
                        }
                    } else {
                        // A non-empty id with no matching scene shows this toast. An empty id
                        // skips the block and shows nothing.
                        ToastUtil.shortToast(context, R.string.scene_not_exist);
                    }
                }
                break;
            case "createSmartScene":
                if (!isCurrentHomeAdmin()) {
                    showNotOperableDialog(context);
                    return;
                }
                List<SceneBean> list = (List<SceneBean>) bundle.getSerializable("external_scene_list");
                if (list != null) {
                    SceneDataManager.getInstance().setSceneList(list);
                }
                Intent smartAddIntent = SmartAddActivity.createIntent(context);
                if (!(context instanceof Activity)) {
                    smartAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // This uses the same requestCode rule as editSmartScene.
                if (requestCode > 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(smartAddIntent, requestCode);
                } else {
                    context.startActivity(smartAddIntent);
                }
                break;
            case "createAuto":
                if (!isCurrentHomeAdmin()) {
                    showNotOperableDialog(context);
                    return;
                }
                intent = SmartAddActivity.createIntent(context);
                // The two automation targets differ only in this value: 2 here and 4 for
                // createAutoWithCondition. It is written into the caller's bundle before being
                // copied into the intent.
                bundle.putInt("isAutoType", 2);
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Unlike the smart scene cases, requestCode is ignored and the start never asks
                // for a result.
                if (context instanceof Activity) {
                    ActivityUtils.startActivity((Activity)context,intent,0,false);
                } else {
                    context.startActivity(intent);
                }
                break;
            case "createAutoWithCondition":
                if (!isCurrentHomeAdmin()) {
                    showNotOperableDialog(context);
                    return;
                }
                intent = SmartAddActivity.createIntent(context);
                bundle.putInt("isAutoType", 4);
                intent.putExtras(bundle);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                if (context instanceof Activity) {
                    ActivityUtils.startActivity((Activity)context,intent,0,false);
                } else {
                    context.startActivity(intent);
                }
                break;
            case "devManualAndSmart":
                // Neither this target nor houseScene checks admin rights. Both cast context to
                // Activity without a check, so the caller must pass an Activity.
                Intent manualAndSmartIntent = new Intent(context, DevManualAndSmartActivity.class);
                manualAndSmartIntent.putExtras(bundle);

                ActivityUtils.startActivity((Activity)context,manualAndSmartIntent,0,false);
                break;
            case "createRNSceneTask":
                // There is no admin check here, and the task goes into whichever scene was last
                // stored as the current edit scene.
                saveSceneTask(context, bundle);
                break;
            case "houseScene":
                Intent houseSceneIntent = new Intent(context, HouseSceneActivity.class);

                ActivityUtils.startActivity((Activity)context,houseSceneIntent,0,false);
                break;
            case "sceneAction":
                String action = bundle.getString("action");
                // TextUtils.equals accepts a null action, which matches neither branch, so nothing
                // happens.
                if (TextUtils.equals(action, "sceneUiUpdate")) {
                    EventSender.sendUIUpdateRequest();
                } else if (TextUtils.equals(action, "phoneBuyResult")) {
                    boolean isSuc = bundle.getBoolean("isSuc");
                    // A missing isSuc key reads as false, and the second argument is always passed
                    // as 0.
                    SceneResultNotifier.notifyBuyResult(isSuc, 0);
                }
                break;
            case "executeFail":
                showExecuteFailure(context, bundle);
                break;
            default:
                break;
        }
    }

    private void showExecuteFailure(final Context context, Bundle bundle) {
        // The loader is shown before the asynchronous request, and both callbacks hide it first.
        ProgressUtils.showLoadingViewFullPage(context);

        String eventId = bundle.getString("logId");
        SceneLogsRepository sceneLogRepository = new SceneLogsRepositoryImpl(context);
        SceneLogsInteractor interactor = new SceneLogsInteractorImpl(sceneLogRepository);
        // The log detail is fetched for the logId under the current home id. A missing logId is
        // passed through as null.
        interactor.getSceneLogDetail(MetaDataReader.getHomeId(), eventId, 1, new SceneLogsInteractor.GetSceneLogDetailCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> detailList) {
                ProgressUtils.hideLoadingViewFullPage();
                // A null or empty detail list shows a not-found toast and no dialog.
                if (detailList == null || detailList.size() <= 0) {
                    ToastUtil.shortToast(context, context.getString(R.string.ty_scene_log_not_found));
                    return;
                }
                // Clicking an exception row dismisses the failure dialog if it is still showing,
                // then opens the exception detail screen with the clicked action id.
                SceneLogDetailListView listView = new SceneLogDetailListView(context, detailList, new SceneLogDetailListView.ExecptionClickListener() {
                    @Override
                    public void onExceptionClick(String actionId) {
                        if (execFailDialog != null && execFailDialog.isShowing()) {
                            execFailDialog.dismiss();
                        }

                        Intent intent = new Intent(context, ExecptionDetailActivity.class);
                        intent.putExtra("ACTION_ID", actionId);
                        // This uses the captured context, so a context that is not an Activity
                        // would need FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
                        context.startActivity(intent);
                    }
                });
                View view = listView.getContentView();

                // The dialog has a title, a confirm label and the log list as its content. The
                // message and the cancel label are empty strings, and the false argument is passed
                // on to the dialog helper.
                execFailDialog = FamilyDialogUtils.showCustomDialog(context, context.getString(R.string.scene_log_exec_failure),
                        "", context.getString(R.string.ty_confirm), "", false, view, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return false;
                            }});
                // If the helper returns no dialog, no dismiss listener is set and the field stays
                // null.
                if (execFailDialog == null) {
                    return;
                }
                // The listener clears the field on every dismissal, whether from the button or
                // from a row click, so a dismissed dialog is never kept.
                execFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        execFailDialog = null;
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failed request shows a generic failure toast and never builds a dialog.
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(context, context.getString(R.string.get_data_failure));
            }
        });
    }

    private void openSceneEditor(Context context, SmartSceneBean smartSceneBean) {
        // The scene is stored before the choice below, so either editor and any later
        // saveSceneTask see the same scene.
        SceneDataManager.getInstance().setCurEditScene(smartSceneBean);

        Intent intent;
        // A scene with at least one condition opens the smart editor. A scene with null or empty
        // conditions opens the manual editor. Both paths cast context to Activity.
        if (null != smartSceneBean.getConditions() && !smartSceneBean.getConditions().isEmpty()) {
            intent = SmartEditActivity.createIntent(context);
        } else {
            intent = ManualEditActivity.createIntent((Activity) context);
        }

        ActivityUtils.startActivity((Activity)context,intent,0,false);
    }

    private void saveSceneTask(Context context, Bundle bundle) {
        // The default of -1 means a new device task. Any other value is an index into the current
        // edit scene's actions: for example, 2 updates the third action in place.
        int taskPosition = bundle.getInt("taskPosition", -1);
        SmartSceneBean curEditSmartSceneBean = SceneDataManager.getInstance().getCurEditScene();
        SceneTask task = null;
        if (taskPosition != -1) {
            if (null != curEditSmartSceneBean.actions && !curEditSmartSceneBean.actions.isEmpty()) {
                task = curEditSmartSceneBean.actions.get(taskPosition);
                // The task's existing maps are edited in place. Each JSON string that is present
                // clears its map and refills it, and a missing or empty string leaves that map as
                // it was.
                Map<String, Object> executorProperty = task.getExecutorProperty();

                String exeJson = bundle.getString("executorProperty");
                String actionDisplay = bundle.getString("actionDisplayNew");
                String extraJson = bundle.getString("extraProperty");
                try {
                    if (!TextUtils.isEmpty(exeJson)) {
                        // Here the JSON is parsed before the clear, so malformed executor JSON
                        // leaves executorProperty untouched. For the two maps below the clear runs
                        // first, so malformed JSON leaves that map empty.
                        Map<String, Object> exeBundle = JSONObject.parseObject(exeJson, Map.class);
                        executorProperty.clear();
                        executorProperty.putAll(exeBundle);
                    }

                    if (!TextUtils.isEmpty(actionDisplay)) {
                        task.getActionDisplayNew().clear();
                        task.getActionDisplayNew().putAll(JSONObject.parseObject(actionDisplay, Map.class));
                    }

                    if (!TextUtils.isEmpty(extraJson)) {
                        task.getExtraProperty().clear();
                        task.getExtraProperty().putAll(JSONObject.parseObject(extraJson, Map.class));
                    }
                } catch (Exception ex) {
                    // Parse errors are only printed. The task stays non-null, so it is still saved
                    // with whatever changes were made before the error.
                    ex.printStackTrace();
                }
            }
        } else {
            task = new SceneTask();

            String devId = bundle.getString("devId");
            // The device is looked up in the SDK's local data. A null bean means the id is unknown
            // there, and no task is built.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != deviceBean) {
                task.setEntityId(devId);
                // The executor string is set exactly as written. The entity fields and the uiid
                // all come from the same devId.
                task.setActionExecutor("irIssueVii");
                task.setEntityName(deviceBean.name);
                task.setUiid(SceneDataManager.getInstance().getDeviceUiid(devId));

                String exeJson = bundle.getString("executorProperty");
                String actionDisplay = bundle.getString("actionDisplayNew");
                String extraJson = bundle.getString("extraProperty");

                // New empty maps are set on the task even when no JSON is given, so the new task
                // never holds null maps from this path.
                Map<String, Object> executorProperty = new HashMap<>();
                Map<String, List<String>> actionDisplayNew = new HashMap<>();
                Map<String, Object> extraProperty = new HashMap<>();
                try {
                    if (!TextUtils.isEmpty(exeJson)) {
                        executorProperty.putAll(JSONObject.parseObject(exeJson, Map.class));
                    }

                    if (!TextUtils.isEmpty(actionDisplay)) {
                        actionDisplayNew.putAll(JSONObject.parseObject(actionDisplay, Map.class));
                    }

                    if (!TextUtils.isEmpty(extraJson)) {
                        extraProperty.putAll(JSONObject.parseObject(extraJson, Map.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                task.setExecutorProperty(executorProperty);
                task.setActionDisplayNew(actionDisplayNew);
                task.setExtraProperty(extraProperty);
            } else {
                // The toast explains why nothing is saved. task is already null here, and the
                // assignment keeps that explicit.
                ToastUtil.shortToast(context, R.string.scene_action_device_maybe_removed);
                task = null;
            }
        }

        // task is null when a position was given and the current scene has no actions, or when
        // the device is unknown. In that case nothing is saved and no result is sent.
        if (null != task) {
            // -1 adds the task to the current edit scene by its id; any other position replaces
            // the task at that index.
            if (taskPosition == -1) {
                SceneDataManager.getInstance().addTask(curEditSmartSceneBean.getId(), task);
            } else {
                SceneDataManager.getInstance().updateTask(curEditSmartSceneBean.getId(), task, taskPosition);
            }
            // The result code is set before notifyResult, so listeners see RESULT_OK. This happens
            // only after a task was added or updated.
            SceneResultNotifier.setResultCode(Activity.RESULT_OK);
            SceneResultNotifier.notifyResult();
        }
    }

    private boolean isCurrentHomeAdmin() {
        // A home id of 0 is treated as having no current home, so the method returns false without
        // asking the SDK.
        if (MetaDataReader.getHomeId() != 0) {
            // This returns true only when a cached home bean exists and reports admin. A home that
            // has not been loaded yet gives false.
            HomeBean bean = TuyaHomeSdk.newHomeInstance(MetaDataReader.getHomeId()).getHomeBean();
            if (bean != null && bean.isAdmin()) {
                return true;
            }
            return false;
        }
        return false;
    }

    private void showNotOperableDialog(Context context) {
        // The confirm dialog needs an Activity. Any other context gets a toast with the same
        // not-operable message and no contact hint.
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmDialog((Activity) context,
                    context.getString(R.string.ty_member_not_operate),
                    context.getString(R.string.ty_contact_manager),
                    context.getString(R.string.got_it), null);
        } else {
            ToastUtil.showToast(context, R.string.ty_member_not_operate);
        }
    }
}
