// Stand-in for the app maker's shortcut dialogs.
package com.tuya.smart.uispecs.component.shortcutview.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Shows value pickers in a dialog at the bottom of the screen.
 */
public final class ShortcutDialogUtil {

    /** Reads what a page has picked; null while nothing is picked. */
    private interface PageValue {
        Object get();
    }

    /** The text shown above a seek bar for its value. */
    private interface ValueText {
        String show(int value);
    }

    private ShortcutDialogUtil() {
    }

    /**
     * Shows the first bean's page: its title, its content by content type and, when the bean
     * asks for a footer, cancel and confirm buttons. Confirm calls listener.onConfirm with the
     * picked value and closes the dialog when that returns true:
     * <ul>
     * <li>count-down pages: an Integer of seconds (hours and minutes on TYPE_COUNT_DOWN_HM),
     * kept within the bean's min and max time;</li>
     * <li>seek-bar pages: the Integer value, from min to max in steps;</li>
     * <li>single-choice pages: the Integer index of the checked item (confirm does nothing while
     * none is checked);</li>
     * <li>light pages: a {@link ContentTypeLightBackBean}.</li>
     * </ul>
     * Cancel calls listener.onCancel(null) and closes the dialog when that returns true.
     *
     * @return the shown dialog, or null when it cannot be shown
     */
    public static Dialog showBottomTabDialog(Activity activity, List<ContentViewPagerBean> beans,
                                             final BooleanConfirmAndCancelListener listener) {
        ContentViewPagerBean bean = beans.get(0);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        final PageValue pageValue = addContent(activity, page, bean);
        boolean footer = bean.isShowFooter();
        Dialog dialog = FamilyDialogUtils.showCustomDialog(activity, bean.getTitle(), null,
                footer ? activity.getString(android.R.string.ok) : null,
                footer ? activity.getString(android.R.string.cancel) : null,
                true, page, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        Object value = pageValue.get();
                        if (value == null) {
                            return false;
                        }
                        return listener.onConfirm(value);
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return listener.onCancel(null);
                    }
                });
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private static PageValue addContent(Context context, LinearLayout page, ContentViewPagerBean bean) {
        switch (bean.getContentType()) {
            case TYPE_COUNT_DOWN:
                return addSecondsPicker(context, page, (ContentTypeCountDownBean) bean.getContentTypeViewBean());
            case TYPE_COUNT_DOWN_HM:
                return addHourMinutePickers(context, page, (ContentTypeCountDownBean) bean.getContentTypeViewBean());
            case TYPE_SEEKBAR:
                return addValueSeekBar(context, page, (ContentTypeSeekBarBean) bean.getContentTypeViewBean());
            case TYPE_SINGLECHOOSE:
                return addChoices(context, page, (ContentTypeSingleChooseBean) bean.getContentTypeViewBean());
            default:
                return addLightBars(context, page, bean.getContentType(), (ContentTypeLightBean) bean.getContentTypeViewBean());
        }
    }

    /** One picker of seconds from the min to the max time. */
    private static PageValue addSecondsPicker(Context context, LinearLayout page, ContentTypeCountDownBean bean) {
        final NumberPicker seconds = newPicker(context, bean.getMinTime(), bean.getMaxTime(), bean.getTime());
        page.addView(seconds);
        return new PageValue() {
            @Override
            public Object get() {
                return seconds.getValue();
            }
        };
    }

    /** An hours and a minutes picker; the answer is in seconds, kept within the min and max time. */
    private static PageValue addHourMinutePickers(Context context, LinearLayout page, ContentTypeCountDownBean bean) {
        final int min = bean.getMinTime();
        final int max = Math.max(min, bean.getMaxTime());
        int time = Math.min(Math.max(bean.getTime(), min), max);
        final NumberPicker hours = newPicker(context, 0, max / 3600, time / 3600);
        final NumberPicker minutes = newPicker(context, 0, 59, time % 3600 / 60);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(hours);
        row.addView(newText(context, "h"));
        row.addView(minutes);
        row.addView(newText(context, "min"));
        page.addView(row);
        return new PageValue() {
            @Override
            public Object get() {
                int seconds = hours.getValue() * 3600 + minutes.getValue() * 60;
                return Math.min(Math.max(seconds, min), max);
            }
        };
    }

    /** A seek bar from min to max in steps, with the value shown above it. */
    private static PageValue addValueSeekBar(Context context, LinearLayout page, final ContentTypeSeekBarBean bean) {
        final int min = bean.getMin();
        final int step = Math.max(1, bean.getStep());
        final SeekBar seekBar = addSeekBar(context, page, min, bean.getMax(), step, bean.getCurrent(), new ValueText() {
            @Override
            public String show(int value) {
                if (bean.getType() == ContentTypeSeekBarBean.TYPE_PERCENT
                        || bean.getType() == ContentTypeSeekBarBean.TYPE_PERCENT_RANGE) {
                    int range = bean.getMax() - bean.getMin();
                    return (range <= 0 ? 100 : (value - bean.getMin()) * 100 / range) + "%";
                }
                String unit = bean.getUnit() == null ? "" : bean.getUnit();
                return BigDecimal.valueOf(value, Math.max(0, bean.getScale())).toPlainString() + unit;
            }
        });
        return new PageValue() {
            @Override
            public Object get() {
                return min + seekBar.getProgress() * step;
            }
        };
    }

    /** The items as radio buttons, the chosen one checked; the answer is the checked index. */
    private static PageValue addChoices(Context context, LinearLayout page, ContentTypeSingleChooseBean bean) {
        final RadioGroup group = new RadioGroup(context);
        String[] items = bean.getItems();
        for (int i = 0; i < items.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(items[i]);
            group.addView(button);
            if (i == bean.getChooseItem()) {
                group.check(button.getId());
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(group);
        page.addView(scrollView);
        return new PageValue() {
            @Override
            public Object get() {
                int checkedId = group.getCheckedRadioButtonId();
                return checkedId == View.NO_ID ? null : group.indexOfChild(group.findViewById(checkedId));
            }
        };
    }

    /**
     * Colour pages: a seek bar for the colour's value (brightness), hue and saturation kept.
     * White pages: a brightness seek bar, and a temperature seek bar on TYPE_LIGHT_WHITE_BAT.
     */
    private static PageValue addLightBars(Context context, LinearLayout page, ContentTypeEnum type,
                                          ContentTypeLightBean bean) {
        final float[] current = bean.getColorCurrent();
        int[] max = bean.getColorMax();
        int[] min = bean.getColorMin();
        ValueText plain = new ValueText() {
            @Override
            public String show(int value) {
                return String.valueOf(value);
            }
        };
        if (type == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW || type == ContentTypeEnum.TYPE_LIGHT_COLOR_OLD) {
            final int valueMin = min[1];
            final SeekBar value = addSeekBar(context, page, valueMin, max[1], 1, Math.round(current[2]), plain);
            return new PageValue() {
                @Override
                public Object get() {
                    int picked = valueMin + value.getProgress();
                    float[] hsv = {current[0], current[1], picked};
                    return new ContentTypeLightBackBean(hsv, hsv.clone(), picked, null);
                }
            };
        }
        final int brightnessMin = min[0];
        final int tempMin = min[1];
        final SeekBar brightness = addSeekBar(context, page, brightnessMin, max[0], 1, Math.round(current[0]), plain);
        final SeekBar temp = type == ContentTypeEnum.TYPE_LIGHT_WHITE_BAT
                ? addSeekBar(context, page, tempMin, max[1], 1, Math.round(current[1]), plain) : null;
        return new PageValue() {
            @Override
            public Object get() {
                int pickedBrightness = brightnessMin + brightness.getProgress();
                float[] white = {0f, 0f, pickedBrightness};
                return new ContentTypeLightBackBean(white, white.clone(), pickedBrightness,
                        temp == null ? null : tempMin + temp.getProgress());
            }
        };
    }

    /**
     * Adds a text and a seek bar over min..max in steps (progress = (value - min) / step), set to
     * current kept within the range; the text follows the bar.
     */
    private static SeekBar addSeekBar(Context context, LinearLayout page, final int min, int max, final int step,
                                      int current, final ValueText valueText) {
        int steps = Math.max(0, (max - min) / step);
        final TextView text = newText(context, null);
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(steps);
        seekBar.setProgress(Math.min(Math.max((current - min) / step, 0), steps));
        text.setText(valueText.show(min + seekBar.getProgress() * step));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                text.setText(valueText.show(min + progress * step));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        page.addView(text);
        page.addView(seekBar);
        return seekBar;
    }

    /** A picker of whole numbers from min to max (both at least 0), set to value kept within them. */
    private static NumberPicker newPicker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        int from = Math.max(0, min);
        int to = Math.max(from, max);
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setValue(Math.min(Math.max(value, from), to));
        return picker;
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
