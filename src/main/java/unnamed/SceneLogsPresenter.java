/*
 * Runs the scene log screen from one view reference. loadSceneLogs and loadMoreSceneLogs call the
 * repository directly and turn each page into rows with toRows. getSceneLogDetails goes through
 * the interactor instead, which wraps the same repository. requestScene first confirms the user is
 * an admin of the current home, then looks the scene up in the SceneDataManager cache. Every
 * callback checks the view, because onDestroy can clear it before an answer arrives.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.SceneLogsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the scene log screen: pages of the last 7 days' logs, the details of one execution,
 * and the scene of a row for editing.
 */
public class SceneLogsPresenter {

    /**
     * Logs asked for per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Type of detail request, as the execute-failure route asks for it.
     */
    private static final int DETAIL_TYPE = 1;
    /**
     * onGetSceneFailure codes: the scene is unknown, the user is not an admin of the home, the home
     * could not be loaded.
     */
    private static final int CODE_SCENE_NOT_FOUND = 1001;
    private static final int CODE_NOT_ADMIN = 1002;
    private static final int CODE_HOME_NOT_LOADED = 1003;

    /**
     * Not final: onDestroy sets it to null, and each callback tests it before use.
     */
    private SceneLogsView view;
    private final SceneLogsRepository repository;
    private final SceneLogsInteractor interactor;

    public SceneLogsPresenter(SceneLogsView view, Context context) {
        this.view = view;
        this.repository = new SceneLogsRepositoryImpl(context);
        // The interactor shares this repository, so pages and details come from one
        // SceneLogsRepositoryImpl.
        this.interactor = new SceneLogsInteractorImpl(repository);
    }

    /**
     * Loads the newest page of logs → showSceneLogs or showSceneLogsError.
     */
    public void loadSceneLogs(long homeId) {
        long endTime = System.currentTimeMillis();
        // The 7-day window is recomputed on each call, ending at the current time. The empty id
        // and zero time are the same values loadMoreSceneLogs sends when no row is shown.
        repository.getSceneLogs(homeId, endTime - SceneLogsInteractorImpl.LOG_WINDOW_MILLIS, endTime,
                PAGE_SIZE, "", 0, new SceneLogsRepository.GetSceneLogsCallback() {
                    @Override
                    public void onSuccess(List<SceneLog> sceneLogs) {
                        // A page arriving after onDestroy is dropped here.
                        if (view != null) {
                            view.showSceneLogs(toRows(sceneLogs));
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (view != null) {
                            view.showSceneLogsError();
                        }
                    }
                });
    }

    /**
     * Loads the page after the last of shownRows (the first page when none is shown) →
     * showMoreSceneLogs or showMoreSceneLogsError.
     */
    public void loadMoreSceneLogs(long homeId, List<LogStatusBean> shownRows) {
        String lastId = "";
        long lastRecordTime = 0;
        // The cursor is the event id and exec time of the last shown row. A null or empty list
        // keeps "" and 0, so it asks for the same page as loadSceneLogs, but the answer still goes
        // to showMoreSceneLogs.
        if (shownRows != null && !shownRows.isEmpty()) {
            LogStatusBean last = shownRows.get(shownRows.size() - 1);
            lastId = last.getEventId();
            lastRecordTime = last.getExecTime();
        }
        // The window is taken anew, so a later page is bounded by the time of this call, not the
        // first load.
        long endTime = System.currentTimeMillis();
        repository.getSceneLogs(homeId, endTime - SceneLogsInteractorImpl.LOG_WINDOW_MILLIS, endTime,
                PAGE_SIZE, lastId, lastRecordTime, new SceneLogsRepository.GetSceneLogsCallback() {
                    @Override
                    public void onSuccess(List<SceneLog> sceneLogs) {
                        if (view != null) {
                            view.showMoreSceneLogs(toRows(sceneLogs));
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (view != null) {
                            view.showMoreSceneLogsError();
                        }
                    }
                });
    }

    /**
     * Loads the per-action results of one execution → showSceneLogDetails or
     * showSceneLogDetailsError.
     */
    public void getSceneLogDetails(long homeId, String eventId) {
        interactor.getSceneLogDetail(homeId, eventId, DETAIL_TYPE, new SceneLogsInteractor.GetSceneLogDetailCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> sceneLogDetails) {
                if (view != null) {
                    view.showSceneLogDetails(sceneLogDetails);
                }
            }

            @Override
            public void onFailure() {
                if (view != null) {
                    view.showSceneLogDetailsError();
                }
            }
        });
    }

    /**
     * Finds the scene of a log row for editing; only an admin of the current home may edit.
     */
    public void requestScene(final String sceneId) {
        long homeId = MetaDataReader.getHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        // A home bean the SDK already holds is checked at once; only without one is the detail
        // fetched.
        if (homeBean != null) {
            findSceneIfAdmin(homeBean, sceneId);
            return;
        }
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                findSceneIfAdmin(bean, sceneId);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Only this path reports CODE_HOME_NOT_LOADED; a home that loads but returns null
                // is treated as not admin.
                if (view != null) {
                    view.onGetSceneFailure(CODE_HOME_NOT_LOADED);
                }
            }
        });
    }

    private void findSceneIfAdmin(HomeBean homeBean, final String sceneId) {
        // Returning before any lookup means no cloud refresh starts for a destroyed screen.
        if (view == null) {
            return;
        }
        if (homeBean == null || !homeBean.isAdmin()) {
            view.onGetSceneFailure(CODE_NOT_ADMIN);
            return;
        }
        // The cache is tried first; only on a miss does requestSceneList run, and that replaces
        // SceneDataManager's whole cache.
        SmartSceneBean scene = SceneDataManager.getInstance().getSceneById(sceneId);
        if (scene != null) {
            view.onGetSceneSuccess(scene);
            return;
        }
        SceneDataManager.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onDataLoaded(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                if (view == null) {
                    return;
                }
                // The scene is looked up again in the refreshed cache rather than in the two lists
                // passed in. getSceneById searches manual and automation scenes alike.
                SmartSceneBean scene = SceneDataManager.getInstance().getSceneById(sceneId);
                if (scene != null) {
                    view.onGetSceneSuccess(scene);
                } else {
                    view.onGetSceneFailure(CODE_SCENE_NOT_FOUND);
                }
            }

            @Override
            public void onDataLoadFailed(String errorCode, String error) {
                if (view != null) {
                    // A failed refresh is reported with the same code as a scene missing after a
                    // refresh.
                    view.onGetSceneFailure(CODE_SCENE_NOT_FOUND);
                }
            }
        });
    }

    /**
     * Drops the view; answers arriving later are ignored.
     */
    public void onDestroy() {
        view = null;
    }

    /**
     * One row per log, the rule name as message.
     */
    private static List<LogStatusBean> toRows(List<SceneLog> sceneLogs) {
        List<LogStatusBean> rows = new ArrayList<>();
        // A null answer gives an empty list, so the view never receives null rows.
        if (sceneLogs == null) {
            return rows;
        }
        // A new formatter is made on each call, so no SimpleDateFormat is shared between
        // callbacks; it uses the default locale's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (SceneLog log : sceneLogs) {
            LogStatusBean row = new LogStatusBean();
            // The rule id is stored as the scene id that requestScene later looks up.
            row.setSceneId(log.getRuleId());
            row.setEventId(log.getEventId());
            row.setExecuteMessage(log.getExecMessage());
            // The raw milliseconds are kept as the paging cursor, and the formatted text is for
            // display only.
            row.setExecTime(log.getExecTime());
            row.setDate(format.format(new Date(log.getExecTime())));
            row.setExecuteResult(log.getExecResult());
            rows.add(row);
        }
        return rows;
    }
}
