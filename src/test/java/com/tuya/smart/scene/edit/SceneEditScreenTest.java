/*
 * Robolectric tests render scene conditions and actions through SceneConditionAdapter and
 * SceneDeviceTaskAdapter and compare each row as "title|second text". scene() reloads the scene
 * cache and sets the edit scene; the other test classes import it together with task(), rows() and
 * text() statically. bind() feeds JSON rows in turn through one view holder, so a test sees what a
 * recycled row shows after its last binding. conditionRow() and actionRow() read that view's
 * subtitle or status text.
 */
package com.tuya.smart.scene.edit;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.content.Context;
import android.os.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.*;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.condition.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.edit.activity.*;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import unnamed.SceneDataManager;

/** The editors show conditions and actions by the adapters' rules. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditScreenTest {

    /** Reloads the scene cache; this scene becomes the edit scene. */
    public static SmartSceneBean scene(String id) {
        // Clearing the order and the gateway map first keeps leftovers from an earlier test out of
        // the reload.
        SceneDataManager m = SceneDataManager.getInstance();
        m.setSceneOrder(new ArrayList<>());
        m.getGatewaySceneIdMap().clear();
        // The listener does nothing; the result is read from the manager after the idle below,
        // which lets the posted load finish.
        m.requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            public void onDataLoaded(List<SmartSceneBean> a, List<SmartSceneBean> b) { }
            public void onDataLoadFailed(String c, String e) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever getSceneById returns becomes the edit scene, and later saves in the callers
        // change this same bean.
        m.setCurEditScene(m.getSceneById(id));
        return m.getCurEditScene();
    }

    public static SceneTask task(String json) {
        // Callers pass fastjson's lenient single-quoted JSON.
        return JSON.parseObject(json, SceneTask.class);
    }

    /** Title|second text, with "-" when the second view is hidden. */
    static String row(View v, int second) {
        TextView secondView = v.findViewById(second);
        // The text is read even when the view is hidden, and "-" is appended then, e.g. a member
        // row with title Mum and a hidden empty subtitle gives "Mum|-".
        return text(v, R.id.tv_title) + "|" + secondView.getText() + (secondView.getVisibility() == View.VISIBLE ? "" : "-");
    }

    static String rows(Class<? extends Activity> c, int list) {
        // Builds a fresh activity on each call, so it shows the edit scene as stored at that
        // moment; action lists read tv_status and other lists tv_subtitle.
        RecyclerView rv = Robolectric.buildActivity(c).setup().get().findViewById(list);
        shadowOf(Looper.getMainLooper()).idle();
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            s += row(rv.getChildAt(i), list == R.id.rv_actions ? R.id.tv_status : R.id.tv_subtitle) + ";";
        }
        return s;
    }

    /** Binds the rows in turn to one holder, as a recycled row; the last one shows. */
    static View bind(String... json) {
        Context c = getApplication();
        RecyclerView.Adapter a;
        // Only the first row picks the adapter, so all rows passed together must be of one kind.
        if (json[0].contains("actionExecutor")) {
            a = new SceneDeviceTaskAdapter(c);
            List<SceneTask> tasks = new ArrayList<>();
            for (String j : json) {
                tasks.add(task(j));
            }
            ((SceneDeviceTaskAdapter) a).setTasks(tasks);
        } else {
            // Arrays.toString joins the rows as "[a, b]", which parses as a single JSON array of
            // conditions.
            a = new SceneConditionAdapter(c);
            ((SceneConditionAdapter) a).setConditions(JSON.parseArray(Arrays.toString(json), SceneCondition.class));
        }
        // One holder with view type 0 takes every binding, so state an earlier row set, such as
        // alpha or visibility, stays unless the adapter resets it.
        RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(c), 0);
        for (int i = 0; i < json.length; i++) {
            a.bindViewHolder(h, i);
        }
        return h.itemView;
    }

    static String conditionRow(String... json) {
        return row(bind(json), R.id.tv_subtitle);
    }

    static String actionRow(String... json) {
        return row(bind(json), R.id.tv_status);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void editorsShowConditionsAndActions() {
        scene("s3");
        // en-US: 12-hour time, °C shown in °F.
        assertEquals("Mon Tue Wed Thu Fri|Schedule:AM 7:30;Current temperature :less than 64.4℉|Heater;", rows(SmartEditActivity.class, R.id.rv_conditions));
        assertEquals("Heater[Bedroom]|Power:On;All lights on|Scene:Run;Message to phone|On;", rows(SmartEditActivity.class, R.id.rv_actions));
    }

    @Test
    public void timerRowsIn12And24HourTimeWithDateOrRepeat() {
        String t = "{'entityType':6,'expr':[{'time':'%s','loops':'%s','date':'20261216'}]}";
        // loops holds seven flags starting on Sunday, so 0100010 is Mon and Fri; 13:05 reads PM
        // 1:05 in 12-hour time.
        assertEquals("Mon Fri|Schedule:PM 1:05", conditionRow(String.format(t, "13:05", "0100010")));
        // 0:15 becomes AM 12:15, and all seven flags read Every day.
        assertEquals("Every day|Schedule:AM 12:15", conditionRow(String.format(t, "0:15", "1111111")));
        // With no repeat day set, the title shows month and day from the date field instead.
        assertEquals("12/16|Schedule:PM 12:30", conditionRow(String.format(t, "12:30", "0000000")));
        // Switching the system setting to 24-hour time changes the rows bound after it, so the
        // same rule now reads 13:05.
        Settings.System.putString(getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("Mon Fri|Schedule:13:05", conditionRow(String.format(t, "13:05", "0100010")));
    }

    @Test
    public void otherConditionRows() {
        assertEquals("Sun|Sunrise/sunset:Sunset", conditionRow("{'entityType':16,'entityName':'Sun','expr':[['$s','==','sunset']]}"));
        // An unknown entity type gives an empty title and the Tap to run subtitle.
        assertEquals("|Tap to run", conditionRow("{'entityType':99}"));
        // For a member row the members text from extraInfo becomes the title and the subtitle is
        // hidden.
        assertEquals("Mum|-", conditionRow("{'entityType':11,'entityId':'x','extraInfo':{'members':'Mum'}}"));
        // A recycled row shows this row's subtitle and member row title.
        assertEquals("Every day|Schedule:AM 7:30", conditionRow("{'entityType':11,'entityId':'x'}", "{'entityType':6,'expr':[{'time':'7:30','loops':'1111111'}]}"));
        // The recycled row takes its title from entityName and its subtitle from exprDisplay, not
        // from the sunset row bound before it.
        assertEquals("Home|Arrive", conditionRow("{'entityType':16,'entityName':'Sun','expr':[['$s','==','sunset']]}", "{'entityType':11,'entityId':'x','entityName':'Home','exprDisplay':'Arrive'}"));
        // Geofencing off (no map key) dims the row.
        String geo = "{'entityType':10,'expr':[['$a','==','enter']],'extraInfo':{'geotitle':'Home'}}";
        // Without a maps API key in the manifest meta-data the geofence row is dimmed to 0.2.
        assertEquals(0.2f, bind(geo).getAlpha(), 0);
        Bundle meta = new Bundle();
        meta.putString("com.google.android.geo.API_KEY", "k");
        // Once that meta-data name holds a value, the row is shown normally with "Arrive at" plus
        // the geotitle.
        shadowOf(getApplication().getPackageManager())
                .getInternalMutablePackageInfo(getApplication().getPackageName()).applicationInfo.metaData = meta;
        assertEquals("|Arrive at Home", conditionRow(geo));
        // An unknown device is dimmed unless it is marked deleted.
        assertEquals(0.4f, bind("{'entityType':1,'entityId':'ghost'}").getAlpha(), 0);
        assertEquals(1f, bind("{'entityType':1,'entityId':'ghost','devDelMark':true}").getAlpha(), 0);
    }

    @Test
    public void actionRowsByExecutor() {
        assertEquals("Group:Living lights[Living room]|-", actionRow("{'actionExecutor':'deviceGroupDpIssue','entityId':'5'}"));
        // Device rows report connectivity in ty_outline; plug1 is offline in the test data.
        assertEquals("Desk plug[Bedroom]|Device offline", row(bind("{'actionExecutor':'dpIssue','entityId':'plug1'}"), R.id.ty_outline));
        DeviceBean d = TuyaHomeSdk.getDataInstance().getDeviceBean("meshbulb1");
        // Clearing both the local and the cloud online state of the mesh bulb gives the gateway
        // message rather than the plain offline one.
        d.setIsLocalOnline(false);
        d.setIsOnline(false);
        assertEquals("Mesh bulb[Living room]|Not connected to the gateway", row(bind("{'actionExecutor':'dpIssue','entityId':'meshbulb1'}"), R.id.ty_outline));
        // A device the data layer lacks keeps its stored entityName as title, hides the outline
        // text and is dimmed to 0.4.
        View v = bind("{'actionExecutor':'dpIssue','entityId':'ghost','entityName':'Old'}");
        assertEquals("Old|-", row(v, R.id.ty_outline));
        assertEquals(0.4f, v.getAlpha(), 0);
        // With rgba in extraProperty the status shows only the "Colour: " label, and the colour
        // itself goes to img_circle as a SRC_ATOP filter.
        v = bind("{'actionExecutor':'dpIssue','entityId':'lamp1','extraProperty':{'rgba':'000003e803e8'}}");
        assertEquals("Colour: ", text(v, R.id.tv_status));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), ((ImageView) v.findViewById(R.id.img_circle)).getColorFilter());
        assertEquals("Gone|Automation:Disable", actionRow("{'actionExecutor':'ruleDisable','entityName':'Gone'}"));
        // For SMS the package_has_expired text is shown and coloured red; the phone-call row below
        // reads voice_package_has_expired instead.
        v = bind("{'actionExecutor':'smsSend','actionDisplayNew':{'voice_package_has_expired':['V'],'package_has_expired':['Expired']}}");
        assertEquals("SMS notification|Expired", row(v, R.id.tv_status));
        assertEquals(getApplication().getColor(R.color.red), ((TextView) v.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("Phone call notification|V", actionRow("{'actionExecutor':'mobileVoiceSend','actionDisplayNew':{'voice_package_has_expired':['V']}}"));
        // 90 minutes and 15 seconds become 1h30min15s; in the recycled case below 1 minute with 0
        // seconds shows no seconds part.
        assertEquals("Delay|1h30min15s", actionRow("{'actionExecutor':'delay','executorProperty':{'minutes':'90','seconds':'15'}}"));
        // A recycled row shows this row's status and the removed group's stored name.
        assertEquals("Delay|1min", actionRow("{'actionExecutor':'dpIssue','entityId':'lamp1'}", "{'actionExecutor':'delay','executorProperty':{'minutes':'1','seconds':'0'}}"));
        assertEquals("Old group|-", actionRow("{'actionExecutor':'dpIssue','entityId':'lamp1'}", "{'actionExecutor':'deviceGroupDpIssue','entityId':'77','entityName':'Old group'}"));
    }
}
