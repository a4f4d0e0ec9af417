/*
 * Fetches scene logs and their per-action details from the Tuya home SDK and reports them,
 * converted by SceneLogConverter, to the caller's callback. Each SDK call is wrapped in an Async
 * promise that resolves a Result holding either the bean or an error message.
 * nextOn(ThreadEnv.ui()) makes the observer, and so the callback, run on the UI thread. A
 * successful detail fetch also stores each action's raw detail list as JSON in the SCENE_LOG
 * secure preferences. getSceneExceptionDetails reads that store back synchronously, so it finds
 * only actions whose details were fetched earlier.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.data.Result;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuyasmart.stencil.utils.SecuritySharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneLogsRepositoryImpl implements SceneLogsRepository {

    /**
     * Used only to open the SCENE_LOG preferences store.
     */
    private final Context context;

    public SceneLogsRepositoryImpl(Context context) {
        this.context = context;
    }

    /**
     * CheckResult is suppressed because the value returned by finish is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getSceneLogs(long homeId, long startTime, long endTime, int size, String lastId,
                                                         long lastRecordTime,
                                                         final GetSceneLogsCallback getSceneLogsCallback) {
        Async.action(new Promise<Result<SceneLogResBean, String>>() {
            @Override
            public void call(final Resolve<Result<SceneLogResBean, String>> resolve) {
                // All paging arguments are passed through unchanged to the SDK.
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogs(homeId, startTime, endTime, size, lastId, lastRecordTime, new ITuyaResultCallback<SceneLogResBean>() {
                    @Override
                    public void onSuccess(SceneLogResBean result) {
                        resolve.resolve(new Result<>(result, null));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // errorCode is dropped. String.valueOf turns a null message into the text
                        // null, so failure is non-null on every error, and the null check in push
                        // can tell the two cases apart.
                        resolve.resolve(new Result<SceneLogResBean, String>(null, String.valueOf(errorMessage)));
                    }
                });
            }
        }).nextOn(ThreadEnv.ui())
                .finish(new Observer<Result<SceneLogResBean, String>>() {
                    @Override
                    public void push(Result<SceneLogResBean, String> result) {
                        // With no callback, the result is dropped silently.
                        if (getSceneLogsCallback == null){
                            return;
                        }
                        if (result.failure == null){
                            // convertSceneLogs dereferences result.success, so every success needs
                            // a non-null bean.
                            getSceneLogsCallback.onSuccess(SceneLogConverter.convertSceneLogs(result.success));
                        } else {
                            getSceneLogsCallback.onFailure();
                        }
                    }
                });

    }


    @SuppressLint("CheckResult")
    @Override
    public void getSceneLogDetails(long homeId, String eventId, long startTime,
                                                             long endTime, int type,
                                                             final GetSceneLogDetailsCallback getSceneLogDetailsCallback) {
        Async.action(new Promise<Result<ArrayList<SceneLogDetailBean>, String>>() {
            @Override
            public void call(final Resolve<Result<ArrayList<SceneLogDetailBean>, String>> resolve) {
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogDetail(homeId, eventId, startTime, endTime, type, new ITuyaResultCallback<ArrayList<SceneLogDetailBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SceneLogDetailBean> result) {
                        resolve.resolve(new Result<>(result, null));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // As above, a null message still makes failure non-null.
                        resolve.resolve(new Result<ArrayList<SceneLogDetailBean>, String>(null, String.valueOf(errorMessage)));
                    }
                });
            }
        }).nextOn(ThreadEnv.ui())
                .finish(new Observer<Result<ArrayList<SceneLogDetailBean>, String>>() {
                    @Override
                    public void push(Result<ArrayList<SceneLogDetailBean>, String> result) {
                        if (getSceneLogDetailsCallback == null) {
                            return;
                        }
                        if (result.failure == null){
                            // The callback gets the converted list before the cache loop runs.
                            // Both happen in this one UI-thread call, so the cache is filled
                            // before any tap on the shown details can be handled.
                            getSceneLogDetailsCallback.onSuccess(SceneLogConverter.convertSceneLogDetails(result.success));
                            // Cache each action's exception details for the exception detail screen
                            if (result.success != null && result.success.size() > 0){
                                for (SceneLogDetailBean sceneLogDetailBean : result.success) {
                                    List<SceneLogDetailBean.Detail> detail = sceneLogDetailBean.getDetail();
                                    String actionId = sceneLogDetailBean.getActionId();
                                    // The raw Detail list is stored, not the converted one, which
                                    // is why getSceneExceptionDetails parses it back as
                                    // SceneLogDetailBean.Detail. A later fetch with the same
                                    // action id overwrites the entry.
                                    String detailStr = JSON.toJSONString(detail);
                                    SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(context, "SCENE_LOG");
                                    securitySharePreferencesUtil.putStringValue(actionId, detailStr);
                                }
                            }
                        } else {
                            getSceneLogDetailsCallback.onFailure();
                        }
                    }
                });
    }

    @Override
    public void getSceneExceptionDetails(String actionId, GetSceneExceptionDetailCallback getSceneExceptionDetailCallback) {
        SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(context, "SCENE_LOG");
        // Runs on the caller's thread with no SDK call. If parsing yields null,
        // convertExecExceptionDetails returns an empty list.
        String detailStr = securitySharePreferencesUtil.getStringValue(actionId, "");
        List<SceneLogDetailBean.Detail> sceneLogDetailList = JSON.parseArray(detailStr, SceneLogDetailBean.Detail.class);
        List<ExecExceptionDetail> execExceptionDetails = SceneLogConverter.convertExecExceptionDetails(sceneLogDetailList);
        if (getSceneExceptionDetailCallback != null){
            // The failure callback is never called from this method.
            getSceneExceptionDetailCallback.onSuccess(execExceptionDetails);
        }
    }
}
