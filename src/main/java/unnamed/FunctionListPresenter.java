package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IFuncListView;

import java.util.List;

/**
 * The function list's presenter. In task mode a confirmed choice replaces the edited action of
 * the scene and closes the page; in list mode the save button adds one action per confirmed
 * function and finishes with RESULT_OK, so the device list below can close too.
 */
public class FunctionListPresenter extends SceneActionPresenter {

    public FunctionListPresenter(Activity activity, IFuncListView functionListView) {
        super(activity, functionListView);
    }

    /**
     * The model answers the handler with 1201 (loaded) or 1202 (failed).
     */
    @Override
    public void loadData() {
        ((SceneActionListModel) mActionListModel).load();
    }

    @Override
    public void saveTask() {
        // buildSceneTasks writes the confirmed choices into sceneTask in task mode.
        List<SceneTask> tasks = buildSceneTasks();
        if (isTaskMode()) {
            // buildSceneTasks makes an edited action dpIssue or toggle; a group's stays a group action.
            if (isGroup) {
                sceneTask.setActionExecutor("deviceGroupDpIssue");
            }
            SceneActionManager.getInstance().replaceAction(sceneId, sceneTask, taskTempId);
            closePage();
        } else {
            for (SceneTask task : tasks) {
                SceneActionManager.getInstance().addAction(sceneId, task);
            }
            if (!tasks.isEmpty()) {
                mAc.setResult(Activity.RESULT_OK);
            }
            mAc.finish();
        }
    }
}
