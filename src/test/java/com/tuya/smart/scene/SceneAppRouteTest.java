/*
 * Drives SceneApp.route with each routing target under Robolectric and checks what follows: which
 * screen is started and with which extras, the admin dialog or toast, the scene SceneDataManager
 * holds for editing, and the codes reported to SceneResultNotifier. Home data comes from the
 * home.json test resource, where home 1 is the default, home 2 is one the user does not administer
 * and home 99 is absent. Each route call is followed by draining the main looper, so asynchronous
 * loads and posted callbacks finish before the assertions. The edit scene, scene order and
 * notifier listener are shared statics, so they are reset around every test.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.*;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SceneDataManager;
import unnamed.SceneResultNotifier;

/** SceneApp.route and the screens and notices it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SceneAppRouteTest {

    /**
     * A plain activity built through its full lifecycle; routing from it starts screens on this
     * activity, whereas routing from app must add FLAG_ACTIVITY_NEW_TASK, as
     * createSceneOpensManualAddForAdmin checks.
     */
    private Activity act;
    private Application app;
    /**
     * Callback log kept in arrival order as "result <code>" or "buy <suc> <type>", so a test can
     * compare the whole sequence, e.g. ["result -1"] after one saved task.
     */
    private final List<String> notes = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears the singleton's edit scene and scene order so a previous test's scene cannot be
        // found by this one.
        SceneDataManager.getInstance().setCurEditScene(null);
        SceneDataManager.getInstance().setSceneOrder(new ArrayList<SmartSceneBean>());
        SceneResultNotifier.setListener(new SceneResultNotifier.ResultListener() {
            public void onResult(int code) { notes.add("result " + code); }
            public void onBuyResult(boolean suc, int type) { notes.add("buy " + suc + " " + type); }
        });
        app = RuntimeEnvironment.getApplication();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Unhooks the listener so later notices cannot append to this test's notes.
        SceneResultNotifier.setListener(null);
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where asynchronous results and
        // posted work are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes homeId the current home of the cloud (home.json otherwise unchanged). */
    private static void current(long homeId) throws Exception {
        // The replace only matches the exact text "currentHomeId": 1 with one space; if the
        // resource were formatted differently the current home would silently stay 1.
        try (InputStream in = SceneAppRouteTest.class.getResourceAsStream("/home.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            TuyaHomeSdk.loadData(json.replace("\"currentHomeId\": 1", "\"currentHomeId\": " + homeId));
        }
    }

    private static void cacheHome(long homeId) {
        // The result is ignored: the call is made only so the home's detail is cached before
        // routing, which is what lets editScene skip the loader that
        // editSceneLoadsUncachedHomeBehindLoader expects.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) { }
            public void onError(String code, String msg) { }
        });
        idle();
    }

    /**
     * Takes alternating keys and values, so bundleOf("devId", "lamp1") gives one string extra; an
     * odd count throws on kv[i + 1].
     */
    private static Bundle bundleOf(String... kv) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            bundle.putString(kv[i], kv[i + 1]);
        }
        return bundle;
    }

    private void route(Context context, String target, Bundle bundle, int requestCode) {
        // A fresh SceneApp per call, so nothing held by a SceneApp instance carries from one route
        // to the next.
        new SceneApp().route(context, target, bundle, requestCode);
        idle();
    }

    private Intent next() {
        // Consumes the intent it returns, giving null once none are left; calling it without using
        // the result drains the queue before the next route.
        return shadowOf(act).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search for the first TextView whose text equals text; contentEquals compares
     * characters, so styled text matches too, and null means no match anywhere in the tree.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void createSceneOpensManualAddForAdmin() {
        cacheHome(1);
        route(act, "createScene", bundleOf("devId", "lamp1"), 0);
        Intent intent = next();
        assertOpens(ManualAddActivity.class, intent);
        assertEquals("lamp1", intent.getStringExtra("devId"));

        // From an application context there is no activity to start from, hence the new-task flag
        // asserted below.
        route(app, "createScene_allDevices", bundleOf("devId", "lamp1"), 0);
        intent = shadowOf(app).getNextStartedActivity();
        assertOpens(ManualAddActivity.class, intent);
        assertTrue(intent.getBooleanExtra("create_scene_is_all_devices", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nonAdminGetsDialogWithActivityAndToastOtherwise() throws Exception {
        current(2);
        cacheHome(2);
        // Every creating and editing target is gated the same way for a non-admin: nothing is
        // started from either context.
        for (String target : Arrays.asList("createScene", "createScene_allDevices", "editScene",
                "editSmartScene", "createSmartScene", "createAuto", "createAutoWithCondition")) {
            route(act, target, bundleOf("sceneId", "s9"), 0);
            assertNull(target, next());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(target, dialog.isShowing());
            assertEquals("Only home administrators can do this", shadowOf(dialog).getTitle().toString());
            // Dismissed so dialogs from earlier targets do not stay showing across iterations.
            dialog.dismiss();

            route(app, target, bundleOf("sceneId", "s9"), 0);
            assertNull(target, shadowOf(app).getNextStartedActivity());
            assertEquals(target, "Only home administrators can do this", toast());
            // Without the reset, toast() in the next iteration could still return this iteration's
            // text.
            ShadowToast.reset();
        }
    }

    @Test
    public void editSceneOpensEditorByKindAfterOneRefresh() {
        cacheHome(1);
        route(act, "editScene", bundleOf("sceneId", "s3"), 0);
        // s3 opens the automation editor and s1 below the manual one, so the editor follows
        // whether the scene has conditions.
        assertOpens(SmartEditActivity.class, next());
        assertEquals("s3", SceneDataManager.getInstance().getCurEditScene().getId());

        // Now cached (by the refresh): s1 has no conditions.
        route(act, "editScene", bundleOf("sceneId", "s1"), 0);
        assertOpens(ManualEditActivity.class, next());
        assertEquals("s1", SceneDataManager.getInstance().getCurEditScene().getId());

        route(act, "editScene", bundleOf("sceneId", "gone"), 0);
        assertNull(next());
        assertEquals("This scene has been removed", toast());
        // One toast in total shows that the two successful edits showed none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void editSceneLoadsUncachedHomeBehindLoader() throws Exception {
        // Called directly instead of through route so the loader can be checked before the looper
        // runs the load.
        new SceneApp().route(act, "editScene", bundleOf("sceneId", "s1"), 0);
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        assertNull(next());
        idle();
        assertFalse(loader.isShowing());
        assertOpens(ManualEditActivity.class, next());
        assertEquals("s1", SceneDataManager.getInstance().getCurEditScene().getId());

        current(1);
        route(act, "editScene", bundleOf("sceneId", "gone"), 0);
        assertNull(next());
        assertEquals("This scene has been removed", toast());

        current(99);
        route(act, "editScene", bundleOf("sceneId", "s1"), 0);
        // A failed home load still hides the loader and shows the error text as a toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());
        assertEquals("home 99 not found", toast());

        current(2); // not an admin
        route(act, "editScene", bundleOf("sceneId", "s9"), 0);
        assertNull(next());
        assertEquals("Only home administrators can do this", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void smartEditorAndAutomationCreation() {
        cacheHome(1);
        SceneBean external = JSON.parseObject("{\"id\":\"x\",\"name\":\"Ext\"}", SceneBean.class);
        Bundle bundle = bundleOf("sceneId", "x");
        // The scenes passed in external_scene_list replace the cached list, which is why s1 is
        // gone afterwards.
        bundle.putSerializable("external_scene_list", new ArrayList<>(Arrays.asList(external)));
        route(act, "editSmartScene", bundle, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(act).getNextStartedActivityForResult();
        assertOpens(SmartEditActivity.class, forResult.intent);
        assertEquals(7, forResult.requestCode);
        // The for-result record and the plain started-activity record are separate queues, so the
        // plain one is drained here as well.
        next();
        assertEquals("x", SceneDataManager.getInstance().getCurEditScene().getId());
        assertNull("cache replaced", SceneDataManager.getInstance().getSceneById("s1"));

        route(act, "editSmartScene", bundleOf("sceneId", "s1"), 7);
        assertNull(next());
        assertEquals("This scene does not exist", toast());

        route(app, "createSmartScene", new Bundle(), 5);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertOpens(SmartAddActivity.class, intent);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        route(act, "createSmartScene", new Bundle(), 0);
        // A request code of 0 starts without a result: Robolectric records -1 for a plain start.
        assertEquals(-1, shadowOf(act).getNextStartedActivityForResult().requestCode);
        next();

        route(act, "createAuto", bundleOf("devId", "lamp1"), 0);
        intent = next();
        assertOpens(SmartAddActivity.class, intent);
        // createAuto gives isAutoType 2 and createAutoWithCondition 4, and only the former carries
        // a device.
        assertEquals(2, intent.getIntExtra("isAutoType", 0));
        assertEquals("lamp1", intent.getStringExtra("devId"));
        route(act, "createAutoWithCondition", new Bundle(), 0);
        assertEquals(4, next().getIntExtra("isAutoType", 0));
    }

    @Test
    public void deviceScenesAndHouseSceneOpen() {
        // No home is cached or switched here, yet both screens open.
        route(act, "devManualAndSmart", bundleOf("devId", "lamp1"), 0);
        Intent intent = next();
        assertOpens(DevManualAndSmartActivity.class, intent);
        assertEquals("lamp1", intent.getStringExtra("devId"));
        route(act, "houseScene", new Bundle(), 0);
        assertOpens(HouseSceneActivity.class, next());
    }

    /** A scene with one dpIssue action, set as the current edit scene. */
    private static SmartSceneBean editing() {
        // The dp 1 value, the empty display map and the empty extra map are what createRNSceneTask
        // replaces or adds alongside.
        SmartSceneBean scene = new SmartSceneBean(JSON.parseObject("{\"id\":\"x\",\"actions\":[{\"actionExecutor\":"
                + "\"dpIssue\",\"executorProperty\":{\"1\":false},\"actionDisplayNew\":{},\"extraProperty\":{}}]}",
                SceneBean.class));
        SceneDataManager.getInstance().setCurEditScene(scene);
        return scene;
    }

    @Test
    public void createRNSceneTaskUpdatesOrAppendsAndReportsOk() {
        SmartSceneBean scene = editing();
        String exe = "{\"2\":\"on\"}", display = "{\"2\":[\"Key\",\"On\"]}", extra = "{\"k\":1}";

        Bundle bundle = bundleOf("executorProperty", exe, "actionDisplayNew", display, "extraProperty", extra);
        // With taskPosition the action at that index is rewritten in place; the second route omits
        // it and appends instead.
        bundle.putInt("taskPosition", 0);
        route(act, "createRNSceneTask", bundle, 0);
        SceneTask edited = scene.getActions().get(0);
        assertEquals(1, scene.getActions().size());
        // The bundle carries JSON text, but the task stores parsed maps, so the expected values
        // are parsed before comparing.
        assertEquals(JSON.parseObject(exe), edited.getExecutorProperty());
        assertEquals(JSON.parseObject(display), edited.getActionDisplayNew());
        assertEquals(JSON.parseObject(extra), edited.getExtraProperty());
        assertEquals(Arrays.asList("result " + Activity.RESULT_OK), notes);

        route(act, "createRNSceneTask", bundleOf("devId", "lamp1", "executorProperty", exe,
                "actionDisplayNew", display, "extraProperty", extra), 0);
        assertEquals(2, scene.getActions().size());
        SceneTask added = scene.getActions().get(1);
        // An appended action takes its name and uiid from the lamp1 device in the home data and
        // uses the irIssueVii executor.
        assertEquals("irIssueVii", added.getActionExecutor());
        assertEquals("lamp1", added.getEntityId());
        assertEquals("Ceiling lamp", added.getEntityName());
        assertEquals("ui_lamp", added.getUiid());
        assertEquals(JSON.parseObject(exe), added.getExecutorProperty());
        assertEquals(JSON.parseObject(display), added.getActionDisplayNew());
        assertEquals(JSON.parseObject(extra), added.getExtraProperty());
        // The append also reports a result, making two entries.
        assertEquals(2, notes.size());
    }

    @Test
    public void createRNSceneTaskForUnknownDeviceToastsAndSavesNothing() {
        SmartSceneBean scene = editing();
        route(act, "createRNSceneTask", bundleOf("devId", "ghost", "executorProperty", "{\"1\":true}"), 0);
        assertEquals("The device may have been removed", toast());
        assertEquals(1, scene.getActions().size());
        // An unknown device neither changes the actions nor reports any result.
        assertEquals(new ArrayList<String>(), notes);
    }

    /** sceneAction's sceneUiUpdate: SceneMainFragmentTest.uiUpdateRequestRefreshesList. */
    @Test
    public void sceneActionBuyResult() {
        Bundle bundle = bundleOf("action", "phoneBuyResult");
        bundle.putBoolean("isSuc", true);
        route(act, "sceneAction", bundle, 0);
        // No type was put in the bundle and 0 is reported, with isSuc passed through.
        assertEquals(Arrays.asList("buy true 0"), notes);
    }

    @Test
    public void executeFailDialogOpensCachedExceptionDetails() {
        // e2 is a log with failed devices; the dialog lists them, including a group row.
        route(act, "executeFail", bundleOf("logId", "e2"), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Failed", shadowOf(dialog).getTitle().toString());
        View content = dialog.getWindow().getDecorView();
        assertNotNull(find(content, "Failed: Some devices failed"));
        assertNotNull(find(content, "Mesh bulb"));
        ((View) find(content, "Living lights").getParent().getParent()).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = next();
        assertOpens(ExecptionDetailActivity.class, intent);
        assertEquals("a4", intent.getStringExtra("ACTION_ID"));

        // Built from the very intent captured above, so the details shown come from the ACTION_ID
        // it carries.
        Activity detail = Robolectric.buildActivity(ExecptionDetailActivity.class, intent).setup().get();
        View page = detail.getWindow().getDecorView();
        assertNotNull(find(page, "Mesh bulb"));
        assertNotNull(find(page, "Device offline"));
    }

    @Test
    public void executeFailEmptyOrFailedFetchToasts() throws Exception {
        // For e3 the log yields nothing to show, so only a toast appears and the loader is closed.
        route(act, "executeFail", bundleOf("logId", "e3"), 0);
        assertEquals("Log not found", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the current home missing, the log fetch fails and the loader is still closed.
        current(99);
        route(act, "executeFail", bundleOf("logId", "e2"), 0);
        assertEquals("Failed to get data", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
