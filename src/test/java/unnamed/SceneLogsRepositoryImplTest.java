/*
 * Calls SceneLogsRepositoryImpl with callbacks that assert they run on the main looper and collect
 * their answers in one list in call order. Log and detail answers arrive only after the main
 * looper is idled. The SDK beans come back converted, and the exception details fetched with a
 * detail call are answered again synchronously by action id. An unknown home makes each call
 * report failure.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneLogsRepositoryImplTest {

    private final SceneLogsRepositoryImpl repository = new SceneLogsRepositoryImpl(RuntimeEnvironment.getApplication());
    private final List<Object> answers = new ArrayList<>();

    /** Logs and details converted and answered on the main thread; exception details cached. */
    @Test
    public void fetchesConvertsAndCaches() {
        // Home 1 with a page size of 2 answers with e3 and then e2, both ahead of the detail
        // answer.
        repository.getSceneLogs(1, 0, Long.MAX_VALUE, 2, "", 0, logs());
        repository.getSceneLogDetails(1, "e2", 0, Long.MAX_VALUE, 1, details());
        // Nothing has been answered before the looper runs, so both callbacks are posted to the
        // main thread.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        SceneLog log = (SceneLog) answers.get(1);
        assertEquals("e2 s2 All lights on 0", log.getEventId() + " " + log.getRuleId() + " "
                + log.getExecMessage() + " " + log.getExecResult());
        assertEquals("e3", ((SceneLog) answers.get(0)).getEventId());
        SceneLogDetail detail = (SceneLogDetail) answers.get(2);
        assertEquals("a4 Living lights 0 Some devices failed", detail.getActionId() + " "
                + detail.getActionEntityName() + " " + detail.getExecStatus() + " " + detail.getErrorMsg());
        assertEquals("Mesh bulb Device offline",
                describe(detail.getExecExceptionDetailList().get(0)));

        answers.clear();
        // Answered at once without idling, from the exceptions recorded for a4 by the detail call
        // above.
        repository.getSceneExceptionDetails("a4", list -> answers.addAll(list));
        assertEquals("Mesh bulb Device offline",
                describe((ExecExceptionDetail) answers.get(0)));
        repository.getSceneExceptionDetails("a5", list -> answers.add(list.size()));
        // An action id without recorded exceptions gives an empty list, not a failure.
        assertEquals(0, answers.get(1));
    }

    @Test
    public void unknownHomeFails() {
        repository.getSceneLogs(99, 0, Long.MAX_VALUE, 20, "", 0, logs());
        repository.getSceneLogDetails(99, "e2", 0, Long.MAX_VALUE, 1, details());
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two calls adds its own "failed", so both callbacks report the unknown home.
        assertEquals("[failed, failed]", answers.toString());
    }

    private SceneLogsRepository.GetSceneLogsCallback logs() {
        return new SceneLogsRepository.GetSceneLogsCallback() {
            public void onSuccess(List<SceneLog> logs) {
                // Fails the test if the repository answers on any thread but the main one.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers.addAll(logs);
            }

            public void onFailure() {
                answers.add("failed");
            }
        };
    }

    private SceneLogsRepository.GetSceneLogDetailsCallback details() {
        return new SceneLogsRepository.GetSceneLogDetailsCallback() {
            public void onSuccess(List<SceneLogDetail> details) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers.addAll(details);
            }

            public void onFailure() {
                answers.add("failed");
            }
        };
    }

    private static String describe(ExecExceptionDetail e) {
        return e.getName() + " " + e.getMsg();
    }
}
