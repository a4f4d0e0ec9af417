/*
 * Shows a device's or group's functions as a menu for one scene action, lets the user set each
 * value in a bottom dialog, and turns the choices into scene tasks. The constructor reads launch
 * extras from the intent, then creates a model that reports back through the handler. On success
 * handleMessage calls buildMenu, which fills the menu with formatted subtitles and opens a dialog
 * for every item that already shows a value. Each dialog's confirm updates the wrapper, the menu
 * subtitle and three maps keyed by wrapper id, which buildSceneTasks reads to produce one task per
 * entry. In task mode each confirm calls saveTask, and a cancel or dismiss closes the page.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply loadData and saveTask. The presenter also receives page-close and
 * function-modify events from the SDK event bus between construction and onDestroy.
 */
public abstract class SceneActionPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {

    protected final Activity mAc;
    protected IActionListModel mActionListModel;
    private IFuncListView mFuncListView;
    /**
     * When true, buildSceneTasks targets groupId instead of devId and marks the task as a group dp
     * issue.
     */
    protected boolean isGroup;
    /**
     * Defaults to 0 when the extra is absent.
     */
    protected long groupId;
    protected String groupName;
    /**
     * Used both to read the device's schema extension here and to create dp tasks in
     * buildSceneTasks.
     */
    protected String devId;

    /**
     * 是否以pv展示dp
     */
    private Map<String, Boolean> dpAsPVFlag;

    /**
     * 已选中的dp
     */
    protected List<String> selectedDps;

    /**
     * 当前选中的功能ids
     */
    protected List<String> selectedIds;
    /**
     * This and the two maps below are keyed by wrapper id as a string. They are written only with
     * true, by formatChooseValue, and read by onMenuClick to choose the kind of dialog.
     */
    private Map<String, Boolean> pvRangeChooseFlag;
    private Map<String, Boolean> timeDurationSFlag;
    private Map<String, Boolean> timeDurationMFlag;
    protected String sceneId;
    /**
     * Together with boundForPanel and createSceneAllDevices, decides whether buildOperateBeans
     * hides "toggle" options.
     */
    protected boolean isRnZigbee;
    private boolean createSceneAllDevices;
    private boolean boundForPanel;

    /**
     * 任务相关参数 >start<
     */
    protected SceneTask sceneTask = null;
    /**
     * Set only in the constructor, when the intent carries task data. It then makes confirms save
     * at once, makes cancels close the page, and makes buildSceneTasks edit sceneTask instead of
     * creating new tasks.
     */
    private boolean taskMode = false; //任务模式的局部转换
    /**
     * -1 when the extra is absent. It is read only by subclasses.
     */
    protected int taskTempId;
    /**
     * 任务相关参数 >end<
     */

    public SceneActionPresenter(Activity activity, IFuncListView functionListView) {
        super(activity);
        mAc = activity;
        mFuncListView = functionListView;
        //初始化任务数据,值可能为null
        String taskData = activity.getIntent().getStringExtra("extra_task_data");
        // Non-empty task data means an existing task is being edited. The JSON becomes sceneTask,
        // and groupName and selectedDps are not read, so selectedDps stays null and buildMenu
        // treats no dp as preselected.
        if (!TextUtils.isEmpty(taskData)) {
            sceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            sceneId = activity.getIntent().getStringExtra("extra_scene_id");
            taskTempId = activity.getIntent().getIntExtra("extra_task_temp_id", -1);
            taskMode = true;
        } else {
            groupName = activity.getIntent().getStringExtra("extra_group_name");
            sceneId = activity.getIntent().getStringExtra("extra_scene_id");
            // May be null when the extra is absent; buildMenu checks for null before using it.
            selectedDps = (List<String>) activity.getIntent().getSerializableExtra("extra_has_select_dps");
        }
        groupId = activity.getIntent().getLongExtra("extra_group_id", 0);
        isGroup = activity.getIntent().getBooleanExtra("extra_is_group", false);
        devId = activity.getIntent().getStringExtra("devId");
        isRnZigbee = mAc.getIntent().getBooleanExtra("isRNZigbee", false);
        createSceneAllDevices = mAc.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
        boundForPanel = mAc.getIntent().getBooleanExtra("boundForPanel", false);
        // The model reports back through mHandler, which handleMessage receives as WHAT_LOADED or
        // WHAT_FAILED.
        mActionListModel = new SceneActionListModel(activity, mHandler, isGroup);
        // Must be balanced by the unregister in onDestroy, or this presenter keeps getting bus
        // events after its activity is gone.
        TuyaSdk.getEventBus().register(this);
        selectedIds = new ArrayList<>();
        // schemaExtMap must be ready before the first buildMenu, because formatChooseValue looks
        // up each dp id in it to pick percent, percent-range or duration display.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        schemaExtMap = MetaDataReader.readSchemaExt(dev);
        // The four flag maps must exist before formatChooseValue first runs, since it writes into
        // them.
        dpAsPVFlag = new HashMap<>();
        pvRangeChooseFlag = new HashMap<>();
        timeDurationSFlag = new HashMap<>();
        timeDurationMFlag = new HashMap<>();
    }

    /**
     * Results arrive asynchronously through handleMessage, not through a return value.
     */
    public abstract void loadData();

    /**
     * buildMenu rebuilds this list. The confirm callbacks look items up in it by tag.
     */
    private ArrayList<MenuBean> menuBeans = new ArrayList<>();

    /**
     * Does nothing to the menu when the model has no wrappers. The final loop still runs over the
     * previous menuBeans in that case.
     */
    private void buildMenu() {
        List<ActionBeanWrapper> data = mActionListModel.getFunctionWrappers();
        if (data != null && !data.isEmpty()) {
            // Cleared first because buildMenu runs again after a modify event; without this, items
            // and selected ids would be duplicated.
            menuBeans.clear();
            selectedIds.clear();
            ArrayList<MenuBean> menuList = new ArrayList<>();
            ArrayList<MenuBean> selectedMenuList = new ArrayList<>();
            for (ActionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(wrapper.getName());
                menuBean.setUri("mock");
                // The wrapper id as text. onMenuClick parses it back with Integer.parseInt and the
                // value dialog's confirm with Long.parseLong.
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                // Besides formatting, this call records the percent or duration flag for this
                // wrapper id, which onMenuClick later reads.
                String chooseValue = formatChooseValue(wrapper);
                //初始化folder的时候就进行温度值的转换
                if (null != wrapper.getChooseKey() && wrapper.getType().equals("value") && null != wrapper.getValueSceheamData() &&
                        (TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.FAHRENHEIT_SYMBOL)
                        || TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.CELSIUS_SYMBOL))
                        && !TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.getTargetUnit())
                        && null != wrapper.getChooseKey()) {
                    // A temperature in another unit is converted from the dp unit to the target
                    // unit, and the target unit is appended to it.
                    chooseValue = TempConverter.convert(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.getTargetUnit(),
                            String.valueOf(wrapper.getChooseKey()), wrapper.getValueSceheamData().getScale())
                            + TempUnitHelper.getTargetUnit();
                }

                // A stored rgba replaces any other subtitle text. For example, rgba "ff0000ff"
                // gives "RGB:ff0000ff".
                if (wrapper instanceof FunctionListBeanWrapper) {
                    FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) wrapper;
                    if (null != functionListBeanWrapper.getExtraProperty() && !TextUtils.isEmpty(functionListBeanWrapper.getExtraProperty().getRgba()))
                        chooseValue = "RGB:" + functionListBeanWrapper.getExtraProperty().getRgba();
                }


                menuBean.setSubTitle(new SpannableString(chooseValue));
                // Preselection is matched by dp id, but selectedIds stores the wrapper id.
                if (null != selectedDps && selectedDps.contains(String.valueOf(wrapper.getDpId()))) {
                    selectedIds.add(String.valueOf(wrapper.getId()));
                    boolean isExist = false;
                    // Within each list only the first wrapper with a given id is kept; later
                    // duplicates are dropped.
                    for (MenuBean bean : selectedMenuList) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist)
                        selectedMenuList.add(menuBean);
                } else {
                    boolean isExist = false;
                    for (MenuBean bean : menuList) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist)
                        menuList.add(menuBean);
                }
            }
            // Unselected functions come first and preselected ones last.
            menuBeans.addAll(menuList);
            menuBeans.addAll(selectedMenuList);
            mFuncListView.showMenu(menuBeans);
        }
        // Every item with a non-empty subtitle, meaning a value is already chosen, has its dialog
        // opened at once. onMenuClick only opens one for function types 0 and 1.
        for (MenuBean menuBean : menuBeans) {
            if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                onMenuClick(menuBean);
            }
        }
    }

    /**
     * Returns "" unless the value is non-empty, the type is "value" and a value schema exists. For
     * example, converted text "77.0" becomes "77.0" followed by the target unit.
     */
    private String formatTransferValue(ActionBeanWrapper wrapper, String value) {
        String chooseValue = "";
        if (!TextUtils.isEmpty(value) && wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != valueSceheamData) {
                chooseValue = chooseValue + value + TempUnitHelper.getTargetUnit();
            }
        }
        return chooseValue;
    }

    /**
     * Only the first matching branch runs: percent, then percent range, then seconds, then
     * hour-minute duration, then plain scaled value. The flag is recorded even when no value is
     * chosen yet. Any other type returns getChooseRangeValue unchanged, which may be empty or
     * null.
     */
    private String formatChooseValue(ActionBeanWrapper wrapper) {
        String chooseValue = wrapper.getChooseRangeValue();
        // Checked before the plain "value" branch, so a percent dp never gets its schema unit
        // appended.
        if (ValueRangeHelper.isPercent(schemaExtMap, String.valueOf(wrapper.getDpId()))) {
            dpAsPVFlag.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue))
                chooseValue = ValueRangeHelper.formatPercent(Integer.parseInt(chooseValue), wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
        } else if (ValueRangeHelper.isPercentRange(schemaExtMap, String.valueOf(wrapper.getDpId()))) {
            pvRangeChooseFlag.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue))
                chooseValue = ValueRangeHelper.formatPercentRange(Integer.parseInt(chooseValue), wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
        } else if (MetaDataReader.isSecondDuration(schemaExtMap, String.valueOf(wrapper.getDpId()))) {
            timeDurationSFlag.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue))
                chooseValue = DurationFormatter.format(mAc, Integer.parseInt(chooseValue));
        } else if (MetaDataReader.isHourMinuteDuration(schemaExtMap, String.valueOf(wrapper.getDpId()))) {
            timeDurationMFlag.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue))
                chooseValue = DurationFormatter.format(mAc, Integer.parseInt(chooseValue));
        } else if (!TextUtils.isEmpty(chooseValue) && wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            if (null != valueSceheamData) {
                // Raw integers are divided by 10^scale and printed with scale decimals. For
                // example, raw "255" with scale 1 and unit "V" becomes 25.5, shown as "25.5V".
                if (valueSceheamData.getScale() > 0) {
                    double tranScale = Math.pow(10, valueSceheamData.getScale());
                    chooseValue = String.format("%." + valueSceheamData.getScale() + "f", Integer.parseInt(chooseValue) / tranScale) + valueSceheamData.getUnit();
                } else {
                    // Scale 0 just appends the unit, so "30" with unit "%" gives "30%".
                    chooseValue = chooseValue + valueSceheamData.getUnit();
                }
            }
        }
        return chooseValue;
    }

    /**
     * Returns the field itself, which buildMenu clears and refills, so callers see later rebuilds.
     */
    public List<String> getSwitchCheckIds() {
        return selectedIds;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // WHAT_LOADED means loading succeeded and the menu is built. WHAT_FAILED means it failed;
        // msg.obj must then be a Result. Other codes go to the base class.
        switch (msg.what) {
            //数据加载成功
            case SceneActionListModel.WHAT_LOADED:
                buildMenu();
                return true;
            //数据加载失败
            case SceneActionListModel.WHAT_FAILED:
                Result result = (Result) msg.obj;
                mFuncListView.showToast(result.getError());
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Called after each dialog confirm in task mode and after every function-modify event.
     */
    public abstract void saveTask();

    /**
     * 将action转为task
     */
    protected List<SceneTask> buildSceneTasks() {
        // Produces one task per executorPropertyMap entry, that is, per confirmed function. The
        // order follows HashMap iteration and is not tied to menu order.
        ArrayList<SceneTask> tasks = new ArrayList<>();
        Iterator iter = executorPropertyMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Each value maps dp ids to chosen values, as built in the dialog confirm callbacks.
            HashMap<String, Object> val = (HashMap<String, Object>) entry.getValue();
            HashMap<String, Object> executorProperty = new HashMap<>();
            boolean isToggle = false;
            for (Map.Entry<String, Object> property : val.entrySet()) {
                executorProperty.put(property.getKey(), property.getValue());
                // Any dp value equal to "toggle" marks the whole task as a toggle action.
                if (property.getValue().equals("toggle")) {
                    isToggle = true;
                }
            }
            SceneTask sceneTask;
            // In task mode the parsed sceneTask is edited in place instead of a new task being
            // created for devId.
            if (taskMode) {
                sceneTask = this.sceneTask;
                sceneTask.setExecutorProperty(executorProperty);
                if (isToggle) {
                    sceneTask.setActionExecutor("toggle");
                } else {
                    sceneTask.setActionExecutor("dpIssue");
                }
            } else {
                sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, executorProperty);
                if (isToggle) {
                    sceneTask.setActionExecutor("toggle");
                } else {
                    sceneTask.setActionExecutor("dpIssue");
                }
                // For groups this replaces the toggle or dpIssue executor chosen just above.
                if (isGroup) {
                    sceneTask.setEntityId("" + groupId);
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (!TextUtils.isEmpty(groupName)) {
                        sceneTask.setEntityName(groupName);
                    }
                    if (null != groupBean && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                        sceneTask.setDevIcon(groupBean.getIconUrl());
                    }
                    sceneTask.setActionExecutor("deviceGroupDpIssue");
                }
            }
            // New extra entries are merged into any extra the task already has, and keys present
            // in both take the new value.
            if (extraPropertyMap.containsKey(entry.getKey())) {
                Map<String, Object> taskExtra = sceneTask.getExtraProperty();
                if (null == taskExtra) {
                    taskExtra = new HashMap<>();
                }
                Map<String, Object> newExtra = extraPropertyMap.get(entry.getKey());
                if (newExtra != null && !newExtra.isEmpty()) {
                    for (Map.Entry<String, Object> en : newExtra.entrySet()) {
                        taskExtra.put(en.getKey(), en.getValue());
                    }
                }
                sceneTask.setExtraProperty(taskExtra);
            }

            // Only the value dialog stores a display map, so color confirms add none here.
            if (actionMapById.containsKey(entry.getKey())) {
                sceneTask.setActionDisplayNew(actionMapById.get(entry.getKey()));
            }
            tasks.add(sceneTask);
        }
        return tasks;
    }

    /**
     * Looks up all wrappers under the tag's id. The first wrapper's function type picks the
     * dialog: 0 opens the value or choice dialog, and 1 opens one color dialog for all
     * FunctionListBeanWrappers found. Other types do nothing.
     */
    public void onMenuClick(MenuBean data) {
        List<ActionBeanWrapper> actions = mActionListModel.getFunctionWrappers(Integer.parseInt(data.getTag()));
        if (actions.isEmpty()) {
            return;
        }
        ActionBeanWrapper wrapper = actions.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {
            if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 0) {
                // A wrapper with no recorded flag counts as false.
                boolean isPvValue = dpAsPVFlag.get(data.getTag()) == null ? false : dpAsPVFlag.get(data.getTag());
                boolean isPVRangeValue = pvRangeChooseFlag.get(data.getTag()) == null ? false : pvRangeChooseFlag.get(data.getTag());
                boolean isSecondsDuration = timeDurationSFlag.get(data.getTag()) == null ? false : timeDurationSFlag.get(data.getTag());
                boolean isHourMinuteDuration = timeDurationMFlag.get(data.getTag()) == null ? false : timeDurationMFlag.get(data.getTag());
                showValueDialog((FunctionListBeanWrapper) wrapper, isPvValue, isPVRangeValue, isSecondsDuration, isHourMinuteDuration);
            } else if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 1) {
                List<FunctionListBeanWrapper> wrapperList = new ArrayList<>();
                for (ActionBeanWrapper wraper : actions) {
                    if (wraper instanceof FunctionListBeanWrapper) {
                        wrapperList.add((FunctionListBeanWrapper) wraper);
                    }
                }
                showColorDialog(wrapperList);
            }
        }
    }

    /**
     * Holds the options of the most recent choice dialog. That dialog's confirm turns the chosen
     * position back into a key through it, so opening another choice dialog replaces what an older
     * one would read.
     */
    List<OperateBean> operateBeans = new ArrayList<>();

    /**
     * Builds a one-page bottom dialog. A "value" type gives a seconds countdown, an hour-minute
     * countdown or a seek bar, by the flags. Any other or null type gives a single-choice list
     * from the function's range.
     */
    private void showValueDialog(final FunctionListBeanWrapper wrapper, final boolean isPvValue, final boolean isPVRangeValue, final boolean isSecondsDuration, final boolean isHourMinuteDuration) {
        ContentViewPagerBean bean = new ContentViewPagerBean();
        AbsContentTypeViewBean viewBean;
        bean.setTitle(wrapper.getName());
        bean.setShowFooter(true);
        if (null != wrapper.getType() && wrapper.getType().equals("value")) {
            if (isSecondsDuration) {
                bean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                // The countdown starts at the chosen value, or at the schema minimum when nothing
                // is chosen yet.
                viewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeCountDownBean) viewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) viewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) viewBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                ((ContentTypeCountDownBean) viewBean).setNeedStartCounting(false);
            } else if (isHourMinuteDuration) {
                bean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                viewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeCountDownBean) viewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) viewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) viewBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                ((ContentTypeCountDownBean) viewBean).setNeedStartCounting(false);
            } else {
                // Temperatures in a unit other than the target get type 0 with both the source and
                // target unit. Otherwise the percent flag selects type 2, the percent-range flag
                // type 3, and anything else type 0 with the schema unit.
                bean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                viewBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeSeekBarBean) viewBean).setStep(valueSchemaBean.getStep());
                ((ContentTypeSeekBarBean) viewBean).setScale(valueSchemaBean.getScale());
                ((ContentTypeSeekBarBean) viewBean).setCurrent(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt(wrapper.getChooseKey() + ""));
                /**
                 * 进行温度的转换,只支持自定义，华氏摄氏转换
                 */
                if ((TextUtils.equals(valueSchemaBean.getUnit(), TempUnitHelper.CELSIUS_SYMBOL) || TextUtils.equals(valueSchemaBean.getUnit(), TempUnitHelper.FAHRENHEIT_SYMBOL)) && !TextUtils.equals(valueSchemaBean.getUnit(), TempUnitHelper.getTargetUnit())) {
                    ((ContentTypeSeekBarBean) viewBean).setMax(valueSchemaBean.getMax());
                    ((ContentTypeSeekBarBean) viewBean).setMin(valueSchemaBean.getMin());
                    ((ContentTypeSeekBarBean) viewBean).setType(0);
                    //让seekBar能显示的对应的单位
                    ((ContentTypeSeekBarBean) viewBean).setUnit(valueSchemaBean.getUnit());
                    //运营商的目标单位
                    ((ContentTypeSeekBarBean) viewBean).setTargetUnit(TempUnitHelper.getTargetUnit());
                } else {
                    ((ContentTypeSeekBarBean) viewBean).setMax(valueSchemaBean.getMax());
                    ((ContentTypeSeekBarBean) viewBean).setMin(valueSchemaBean.getMin());
                    if (isPvValue)
                        ((ContentTypeSeekBarBean) viewBean).setType(2);
                    else if (isPVRangeValue)
                        ((ContentTypeSeekBarBean) viewBean).setType(3);
                    else {
                        ((ContentTypeSeekBarBean) viewBean).setType(0);
                        ((ContentTypeSeekBarBean) viewBean).setUnit(valueSchemaBean.getUnit());
                    }
                }
            }
        } else {
            // selected stays -1 when no option matches the current choice.
            bean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            viewBean = new ContentTypeSingleChooseBean();
            operateBeans = buildOperateBeans(wrapper);
            // Built from the filtered list, so a dialog index maps directly into operateBeans.
            String[] item = new String[operateBeans.size()];
            int selected = -1;
            for (int i = 0; i < operateBeans.size(); i++) {
                OperateBean operateBean = operateBeans.get(i);
                item[i] = operateBean.getTitle();
                if (operateBean.isChoose()) selected = i;
            }
            ((ContentTypeSingleChooseBean) viewBean).setChooseItem(selected);
            ((ContentTypeSingleChooseBean) viewBean).setItems(item);
        }
        bean.setContentTypeViewBean(viewBean);
        List<ContentViewPagerBean> items = new ArrayList<>();
        items.add(bean);
        // The dialog may come back null, hence the check before attaching the dismiss listener.
        Dialog dialog = ShortcutDialogUtil.showBottomTabDialog(mAc, items, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object value) {
                // Any exception here is caught below. The dialog then gets false and stays open,
                // and the maps keep their earlier entries.
                try {
                    // For a "value" type the dialog's value object is the key itself. Otherwise
                    // the value is an Integer index into operateBeans.
                    Object key;
                    String transferTem = "";
                    if (null != wrapper.getType() && wrapper.getType().equals("value")) {
                        key = value;
                    } else {
                        key = operateBeans.get((Integer) value).getKey();
                    }
                    boolean isTem = false;
                    // Only a function with a value schema can be a temperature.
                    if (null != wrapper.getValueSceheamData() && (TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.CELSIUS_SYMBOL) || TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.FAHRENHEIT_SYMBOL))) {
                        isTem = true;
                        // Either temperature unit sets isTem here, even when it already equals the
                        // target unit, unlike the check in buildMenu.
                        transferTem = TempConverter.convert(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.getTargetUnit(),
                                String.valueOf(key), wrapper.getValueSceheamData().getScale());

                    }
                    // Must precede the subtitle refresh, since formatChooseValue reads the new
                    // choose key.
                    wrapper.setChooseKey(key);
                    for (MenuBean menuBean : menuBeans) {
                        String tag = menuBean.getTag();
                        long id = wrapper.getId();
                        if (Long.parseLong(tag) == id) {
                            if (isTem)
                                menuBean.setSubTitle(new SpannableString(formatTransferValue(wrapper, transferTem)));
                            else
                                menuBean.setSubTitle(new SpannableString(formatChooseValue(wrapper)));
                        }
                    }
                    mFuncListView.showMenu(menuBeans);
                    Map<String, Object> extra = new HashMap<>();
                    Map<String, Object> map = new HashMap<>();
                    Map<String, List<String>> displayNew = new HashMap<>();
                    // The builder gets the empty map, and its return value replaces it.
                    extra = ExtraPropertyBuilder.buildExtraProperty(wrapper, isPvValue, isPVRangeValue, isSecondsDuration, isHourMinuteDuration, extra);
                    if (isTem) {
                        // Records the dp's own unit and scale next to the converted display value.
                        extra.put("originTempUnit", TextUtils.equals(wrapper.getValueSceheamData().getUnit(), TempUnitHelper.CELSIUS_SYMBOL)
                                ? TempUnitHelper.CELSIUS_CODE : TempUnitHelper.FAHRENHEIT_CODE);
                        extra.put("dpScale", wrapper.getValueSceheamData().getScale());
                    }
                    map = ExtraPropertyBuilder.buildExecutorProperty(wrapper, key);
                    displayNew = ExtraPropertyBuilder.buildActionDisplay(mAc, wrapper, isPvValue, isPVRangeValue, isSecondsDuration, isHourMinuteDuration, isTem, transferTem);
                    // Overwrites any earlier choice for this wrapper id. Entries are never
                    // removed, so every function confirmed once stays in buildSceneTasks.
                    extraPropertyMap.put(wrapper.getId(), extra);
                    executorPropertyMap.put(wrapper.getId(), map);
                    actionMapById.put(wrapper.getId(), displayNew);
                    // In task mode each confirm is saved right away.
                    if (taskMode)
                        saveTask();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            public boolean onCancel(Object value) {
                // Cancel always returns true; only task mode also closes the page.
                if (taskMode)
                    closePage();
                return true;
            }
        });
        // In task mode any dismissal, whatever its cause, closes the page.
        if (null != dialog)
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (taskMode)
                        closePage();
                }
            });
    }

    /**
     * Pairs range titles with range keys by index, so keys must be at least as long as values.
     * Hidden toggle options shift later options down in the list.
     */
    private List<OperateBean> buildOperateBeans(FunctionListBeanWrapper wrapper) {
        List<String> values = wrapper.getRangeValues();
        List<Object> keys = wrapper.getRangeKeys();
        List<OperateBean> beans = new ArrayList<>();
        int len = values.size();
        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            Object key = keys.get(i);
            // && binds tighter than ||: toggle is hidden when boundForPanel is set, or when
            // isRnZigbee is set and createSceneAllDevices is not.
            if (key.equals("toggle") && (boundForPanel || isRnZigbee && !createSceneAllDevices)) {
                continue;
            }
            bean.setTitle(values.get(i));
            bean.setKey(key);

            // Compared as strings, so Integer 1 and "1" match. A null choose key becomes "null"
            // and matches only a key whose text is "null".
            if (String.valueOf(wrapper.getChooseKey()).equals(String.valueOf(key))) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Merges all editable wrappers of one light into a single dialog. cur holds color components
     * or brightness at 0 and temperature at 1, and max and min hold two ranges. Wrapper order
     * matters, because later wrappers overwrite the content type and array slots.
     */
    private void showColorDialog(final List<FunctionListBeanWrapper> wrapperList) {
        ContentViewPagerBean bean = new ContentViewPagerBean();
        AbsContentTypeViewBean viewBean;
        bean.setTitle(wrapperList.get(0).getName());
        bean.setShowFooter(true);
        float[] cur = new float[3];
        int[] max = new int[2];
        int[] min = new int[2];
        // Defaults for brightness when the dp max is 0. color1 reads these at the moment it is
        // processed, so a bright wrapper earlier in the list changes color1's second range.
        int valMax = 255, valMin = 27;
        for (FunctionListBeanWrapper wrapper : wrapperList) {
            if (!wrapper.getEditable()) {
                continue;
            }
            Object chooseKey = wrapper.getChooseKey();
            String type = wrapper.getValueType();
            if (type.equals("color2")) {
                bean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                if (chooseKey == null) {
                    // Parsing returns a new array that replaces cur, dropping any brightness or
                    // temperature set by wrappers earlier in the list.
                    cur = ColorConverter.parseColorV2("000003e803e8");
                } else {
                    cur = ColorConverter.parseColorV2((String) chooseKey);
                }
                // color2 uses a 0 to 1000 range for both ranges.
                max[0] = 1000;
                max[1] = 1000;
                min[0] = 0;
                min[1] = 0;
            } else if (type.equals("color1")) {
                bean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);
                if (chooseKey == null) {
                    cur = ColorConverter.parseColorV1("ff00000000ffff");
                } else {
                    cur = ColorConverter.parseColorV1((String) chooseKey);
                }
                max[0] = 255;
                max[1] = valMax;
                min[0] = 0;
                min[1] = valMin;
            } else {
                int dpMax = 0;
                int dpMin = 0;
                if (null != wrapper.getValueSceheamData()) {
                    dpMax = wrapper.getValueSceheamData().getMax();
                    dpMin = wrapper.getValueSceheamData().getMin();
                }
                if (type.equals("bright")) {
                    // A dp max of 0, from a missing schema or bad data, keeps the current valMax.
                    valMax = (dpMax == 0) ? valMax : dpMax;   //防止脏数据
                    // The minimum brightness is the value for 1 percent of the dp range.
                    valMin = ValueRangeHelper.percentToValue(1, dpMin, dpMax);
                    // Brightness sets its type only if no color or temperature wrapper has set one
                    // already.
                    if (bean.getContentType() == null) {
                        bean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                    }
                    if (chooseKey == null) {
                        // With no choice yet, brightness starts at its maximum.
                        cur[0] = valMax;
                    } else {
                        cur[0] = Float.valueOf(chooseKey + "");
                    }
                    max[0] = valMax;
                    min[0] = valMin;
                } else if (type.equals("light_temp")) {
                    bean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                    if (chooseKey == null) {
                        // With no choice yet, temperature starts at its dp minimum.
                        cur[1] = dpMin;
                    } else {
                        cur[1] = Float.valueOf(chooseKey + "");
                    }
                    max[1] = dpMax;
                    min[1] = dpMin;
                }
            }
        }
        viewBean = new ContentTypeLightBean();
        ((ContentTypeLightBean) viewBean).setColorCurrent(cur);
        ((ContentTypeLightBean) viewBean).setColorMax(max);
        ((ContentTypeLightBean) viewBean).setColorMin(min);
        bean.setContentTypeViewBean(viewBean);
        // Fallback when no editable wrapper set a content type.
        if (null == bean.getContentType()) {
            bean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        }
        List<ContentViewPagerBean> items = new ArrayList<>();
        items.add(bean);
        Dialog dialog = ShortcutDialogUtil.showBottomTabDialog(mAc, items, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object value) {
                // Every item goes under the first wrapper's id. If several menu items share that
                // tag, the last one found is updated.
                ContentTypeLightBackBean backBean = (ContentTypeLightBackBean) value;
                MenuBean bean = null;
                for (MenuBean menuBean : menuBeans) {
                    if (TextUtils.equals(menuBean.getTag() + "", wrapperList.get(0).getId() + ""))
                        bean = menuBean;
                }
                if (null != bean) {
                    bean.setSubTitle(new SpannableString("RGB:" + ColorConverter.hsvToHex(backBean.getPointHSV())));
                }
                mFuncListView.showMenu(menuBeans);
                Map<String, Object> extra = new HashMap<>();
                Map<String, Object> map = new HashMap<>();
                // functionCode is overwritten as wrappers are processed, so the last color or
                // bright wrapper decides it; light_temp never sets it.
                extra.put("rgba", ColorConverter.hsvToHex(backBean.getPointHSV()));
                for (FunctionListBeanWrapper wrapper : wrapperList) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(ColorConverter.hsvToHex(backBean.getPointHSV()));
                    if (wrapper.getValueType().equals("color1")) {
                        map.put(wrapper.getDpId() + "", ColorConverter.hsvToColorV1(backBean.getPointHSV(), backBean.getValueHSV()));
                        extra.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("color2")) {
                        map.put(wrapper.getDpId() + "", ColorConverter.hsvToHex(backBean.getValueHSV()));
                        extra.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("bright")) {
                        map.put(wrapper.getDpId() + "", backBean.getBrightness());
                        extra.put("functionCode", "white_light");
                        extraPropertyBean.setFunctionCode("white_light");
                    } else if (wrapper.getValueType().equals("light_temp")) {
                        map.put(wrapper.getDpId() + "", backBean.getTemp());
                    } else {
                        // A wrapper of any other value type gets a value only when it is not
                        // editable, and then it gets its default value.
                        if (!wrapper.getEditable())
                            map.put(wrapper.getDpId() + "", wrapper.getDefaultValue());
                    }
                    wrapper.setExtraProperty(extraPropertyBean);
                    // Wrappers that got no map entry end with a null choose key.
                    wrapper.setChooseKey(map.get(wrapper.getDpId() + ""));
                }
                // Replaces any earlier choice for this light. Any display map stored earlier for
                // this id stays as it was.
                extraPropertyMap.put(wrapperList.get(0).getId(), extra);
                executorPropertyMap.put(wrapperList.get(0).getId(), map);
                if (taskMode)
                    saveTask();
                return true;
            }

            @Override
            public boolean onCancel(Object value) {
                if (taskMode)
                    closePage();
                return true;
            }
        });
        if (null != dialog)
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (taskMode)
                        closePage();
                }
            });
    }

    private Map<String, SchemaExt> schemaExtMap;
    private Map<Long, Map<String, Object>> extraPropertyMap = new HashMap<>();
    private Map<Long, Map<String, Object>> executorPropertyMap = new HashMap<>();
    private Map<Long, Map<String, List<String>>> actionMapById = new HashMap<>();


    public boolean isTaskMode() {
        return taskMode;
    }


    /**
     * Clears the shared scene session before finishing through the view.
     */
    public void closePage() {
        SceneSessionManager.clear();
        mFuncListView.finishActivity();
    }

    @Override
    public void onEvent(ScenePageCloseEventBean eventBean) {
        mAc.finish();
    }

    @Override
    public void onEvent(SceneModifyFunctionEventBean eventBean) {
        // The menu is rebuilt only when the model reports that the values changed. The rebuild
        // also reopens dialogs for items with values, and saveTask runs either way.
        if (mActionListModel.applyValues(eventBean.getData())) {
            buildMenu();
        }
        saveTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus events registered in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }
}
