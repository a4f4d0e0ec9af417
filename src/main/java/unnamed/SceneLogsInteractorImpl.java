package unnamed;

import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import java.util.List;

/**
 * Hands log detail requests on to a SceneLogsRepository with the logs' window: the last 7 days.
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
