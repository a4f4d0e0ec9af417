package unnamed;

import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import java.util.List;

/**
 * Hands log detail requests on to a SceneLogsRepository, choosing the time window the repository
 * needs.
 * <p>
 * The window is the last 7 days up to now ({@link #LOG_WINDOW_MILLIS}). Callers only know an event
 * id: it comes either from a row of the log list, which itself shows the last 7 days (see
 * SceneLogsPresenter), or from a just-sent execution failure notice, which is recent. So every
 * event a user can reach lies in that window, and the same window keeps list and details in step.
 */
public class SceneLogsInteractorImpl implements SceneLogsInteractor {

    /**
     * How far back the logs and their details are looked up: 7 days, in milliseconds.
     */
    public static final long LOG_WINDOW_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private final SceneLogsRepository repository;

    public SceneLogsInteractorImpl(SceneLogsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getSceneLogDetail(long homeId, String eventId, int type, final GetSceneLogDetailCallback callback) {
        long endTime = System.currentTimeMillis();
        long startTime = endTime - LOG_WINDOW_MILLIS;
        repository.getSceneLogDetails(homeId, eventId, startTime, endTime, type, new SceneLogsRepository.GetSceneLogDetailsCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> sceneLogDetails) {
                callback.onSuccess(sceneLogDetails);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }
}
