/*
 * Maps the Tuya home SDK's scene log beans into the log module's own SceneLog, SceneLogDetail and
 * ExecExceptionDetail beans. Each input item becomes one output object, in the same order.
 * convertSceneLogDetails calls convertExecExceptionDetails on each item's nested detail list, and
 * SceneLogsRepositoryImpl also calls convertExecExceptionDetails directly to rebuild cached
 * details. Every method returns a fresh list, which is empty rather than null when the input list
 * is null or empty.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.ArrayList;
import java.util.List;

public class SceneLogConverter {
    /**
     * The bean itself is read without a null check, so callers must pass a non-null one. Only its
     * data list may be null or empty, and that yields an empty result.
     */
    public static List<SceneLog> convertSceneLogs(SceneLogResBean sceneLogResBean){
        List<SceneLog> sceneLogList = new ArrayList<>();
        List<SceneLogResBean.SceneLog> datasList = sceneLogResBean.getDatas();
        if (datasList != null && datasList.size() > 0){
            for (SceneLogResBean.SceneLog dataSceneLog : datasList) {
                SceneLog sceneLog = new SceneLog();
                sceneLog.setEventId(dataSceneLog.getEventId());
                sceneLog.setExecResult(dataSceneLog.getExecResult());
                // The exec message field is filled from the rule name, not from a message field of
                // the source bean.
                sceneLog.setExecMessage(dataSceneLog.getRuleName());
                sceneLog.setFailureCause(dataSceneLog.getFailureCause());
                sceneLog.setRuleId(dataSceneLog.getRuleId());
                sceneLog.setExecTime(dataSceneLog.getExecTime());
                sceneLog.setUid(dataSceneLog.getUid());
                sceneLogList.add(sceneLog);
            }
        }
        return sceneLogList;
    }

    /**
     * A null or empty list yields an empty list. Elements are not filtered for null, so every
     * element must be non-null.
     */
    public static List<SceneLogDetail> convertSceneLogDetails(List<SceneLogDetailBean> sceneLogDetailList){
        List<SceneLogDetail> sceneLogDetails = new ArrayList<>();
        if (sceneLogDetailList != null && sceneLogDetailList.size() > 0){
            for (SceneLogDetailBean sceneLogDetailBean : sceneLogDetailList) {
                SceneLogDetail sceneLogDetail = new SceneLogDetail();
                sceneLogDetail.setActionId(sceneLogDetailBean.getActionId());
                sceneLogDetail.setActionEntityId(sceneLogDetailBean.getActionEntityId());
                sceneLogDetail.setActionEntityName(sceneLogDetailBean.getActionEntityName());
                sceneLogDetail.setExecuteTime(sceneLogDetailBean.getExecuteTime());
                sceneLogDetail.setExecStatus(sceneLogDetailBean.getExecStatus());
                sceneLogDetail.setErrorCode(sceneLogDetailBean.getErrorCode());
                sceneLogDetail.setErrorMsg(sceneLogDetailBean.getErrorMsg());
                // The entity URL is stored under the shorter actionUrl name.
                sceneLogDetail.setActionUrl(sceneLogDetailBean.getActionEntityUrl());
                sceneLogDetail.setActionExecutor(sceneLogDetailBean.getActionExecutor());

                // A null nested detail list becomes an empty list here, so each SceneLogDetail
                // carries a non-null exception list.
                sceneLogDetail.setExecExceptionDetailList(convertExecExceptionDetails(sceneLogDetailBean.getDetail()));
                sceneLogDetails.add(sceneLogDetail);
            }
        }
        return sceneLogDetails;
    }

    /**
     * Copies detailId and detailName into id and name, and the other three fields keep their
     * names. Also rebuilds details parsed from the cached JSON, where a null parse result gives an
     * empty list.
     */
    public static List<ExecExceptionDetail> convertExecExceptionDetails(List<SceneLogDetailBean.Detail> detailList){
        List<ExecExceptionDetail> execExceptionDetails = new ArrayList<>();
        if (detailList != null && detailList.size() > 0){
            for (SceneLogDetailBean.Detail detail : detailList) {
                ExecExceptionDetail execExceptionDetail = new ExecExceptionDetail();
                execExceptionDetail.setId(detail.getDetailId());
                execExceptionDetail.setName(detail.getDetailName());
                execExceptionDetail.setMsg(detail.getMsg());
                execExceptionDetail.setStatus(detail.getStatus());
                execExceptionDetail.setIcon(detail.getIcon());
                execExceptionDetails.add(execExceptionDetail);
            }
        }
        return execExceptionDetails;
    }
}
