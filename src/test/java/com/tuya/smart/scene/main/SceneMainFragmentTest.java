/*
 * Robolectric tests cover the scene main list in HouseSceneActivity, the sort screen and the
 * sceneAction route, all against home 1 loaded through TuyaHomeSdk. reset() empties the manager's
 * scenes, order and edit scene and reloads home 1 before and after each test. texts() reads the
 * first text of each laid-out row, so the Scenes and Automations headers appear among scene names.
 * assertStarts() taps an entry and returns the intent that tap started. The sort test drives a
 * drag with raw touch events and checks the saved order in a freshly built main list.
 */
package com.tuya.smart.scene.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.SceneApp;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.main.activity.SceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.SceneDataManager;

@RunWith(RobolectricTestRunner.class)
public class SceneMainFragmentTest {

    /** Also after each test, so the order kept by the sort test reaches no other test. */
    @Before
    @After
    public void reset() {
        SceneDataManager.getInstance().setSceneList(new ArrayList<>());
        SceneDataManager.getInstance().setSceneOrder(new ArrayList<>());
        SceneDataManager.getInstance().setCurEditScene(null);
        // The callback does nothing; the effect of the reload is seen through the screens built
        // later.
        TuyaHomeSdk.newHomeInstance(1).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) { }
            public void onError(String code, String msg) { }
        });
        // Idling lets the home reload finish before a test builds a screen.
        idle();
    }

    /** The current home's scenes and automations, and where each entry leads. */
    @Test
    public void mainListAndEntries() {
        Activity host = Robolectric.buildActivity(HouseSceneActivity.class).setup().get();
        idle();
        RecyclerView list = host.findViewById(R.id.rv_scene_main_list);
        // Headers share the list with scenes: Scenes, the manual scenes, then Automations and the
        // automations.
        assertEquals("[Scenes, Good night, All lights on, Automations, Morning warm-up]", texts(list));
        assertStarts(host, host.findViewById(R.id.btn_scene_main_create), ManualAddActivity.class);
        assertStarts(host, host.findViewById(R.id.btn_scene_main_create_smart), SmartAddActivity.class);
        // The logs screen receives the current home id 1.
        assertEquals(1L, assertStarts(host, host.findViewById(R.id.btn_scene_main_logs), SceneLogsActivity.class)
                .getLongExtra(SceneLogsActivity.EXTRA_HOME_ID, 0));
        assertStarts(host, host.findViewById(R.id.btn_scene_main_sort), SceneSortActivity.class);
        // Row 1 is the first manual scene, Good night, whose id s1 is passed to the run screen.
        assertEquals("s1", assertStarts(host, list.getChildAt(1), SceneExecuteActivity.class)
                .getStringExtra(SceneExecuteActivity.EXTRA_SCENE_ID));
        // A long press on a manual scene opens the manual editor rather than running it, while a
        // tap on automation row 4 opens the smart editor.
        list.getChildAt(1).performLongClick();
        idle();
        assertEquals(ManualEditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertStarts(host, list.getChildAt(4), SmartEditActivity.class);
    }

    /** Remove and drag in the sort screen; done keeps the order and the removal, which the main list then shows. */
    @Test
    public void sortOrderShowsInMainList() {
        Activity sort = Robolectric.buildActivity(SceneSortActivity.class).setup().get();
        idle();
        RecyclerView rows = sort.findViewById(R.id.rv_scene_sort);
        assertEquals("[Good night, All lights on, Morning warm-up, Night off]", texts(rows));
        // Removing row 2 drops Morning warm-up from the sort list at once.
        rows.getChildAt(2).findViewById(R.id.iv_remove).performClick();
        idle();
        assertEquals("[Good night, All lights on, Night off]", texts(rows));
        // Drag "Good night" by its handle below "All lights on": the first move hands the gesture
        // to the drag helper, the second passes the next row.
        View handle = rows.getChildAt(0).findViewById(R.id.sort_btn);
        float x = handle.getLeft() + 5;
        float y = handle.getTop() + 5;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        touch(rows, MotionEvent.ACTION_MOVE, x, y + 10);
        // Moving 1.2 row heights below the start carries the dragged row past the middle of the
        // next row, so the two swap.
        touch(rows, MotionEvent.ACTION_MOVE, x, y + rows.getChildAt(1).getHeight() * 1.2f);
        touch(rows, MotionEvent.ACTION_UP, x, y + rows.getChildAt(1).getHeight() * 1.2f);
        idle();
        // Done stores the new order and the removal, and the main list built next shows both.
        sort.findViewById(R.id.btn_scene_sort_done).performClick();
        assertTrue(sort.isFinishing());
        Activity host = Robolectric.buildActivity(HouseSceneActivity.class).setup().get();
        idle();
        // All lights on now comes before Good night, and Morning warm-up is gone from the
        // automations.
        assertEquals("[Scenes, All lights on, Good night, Automations, Night off]", texts(host.findViewById(R.id.rv_scene_main_list)));
    }

    /** The UI-update request of route sceneAction shows a change in the cloud. */
    @Test
    public void uiUpdateRequestRefreshesList() {
        Activity host = Robolectric.buildActivity(HouseSceneActivity.class).setup().get();
        idle();
        // The scene is deleted in the SDK first; the route call with action sceneUiUpdate is what
        // makes the open list show it gone.
        TuyaHomeSdk.getSceneManagerInstance().deleteScene(1, "s1");
        Bundle bundle = new Bundle();
        bundle.putString("action", "sceneUiUpdate");
        new SceneApp().route(host, "sceneAction", bundle, 0);
        idle();
        assertEquals("[Scenes, All lights on, Automations, Morning warm-up, Night off]",
                texts(host.findViewById(R.id.rv_scene_main_list)));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and the meta state is 0; recycling returns
        // the event to its pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Intent assertStarts(Activity host, View entry, Class<?> screen) {
        entry.performClick();
        idle();
        // Takes and removes the next started intent, so consecutive calls each see their own tap;
        // a tap that starts nothing leaves null and fails on getComponent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first text of each row. */
    private static String texts(RecyclerView list) {
        // ArrayList.toString gives the "[a, b]" form; a row with no TextView adds null.
        ArrayList<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)));
        }
        return texts.toString();
    }

    private static CharSequence firstText(View view) {
        // Depth-first, the first TextView found wins even when its text is empty, because only
        // null lets the search go on.
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        // null when no TextView lies anywhere inside the view.
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
