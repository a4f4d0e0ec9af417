/*
 * Supplies the two pages of a scene-creation pager: position 0 is a list of trigger conditions and
 * any other position a list of actions, with each row forwarding its tap to one method of the
 * registered listener. Pages are inflated on demand, and the adapter keeps references to some
 * inflated rows so that setManualMode and setFaceDetectAndGoHomeVisible can restyle them later.
 * The face-detect and family-go-home flags are also stored, so a condition page inflated after
 * that setter still gets the right visibility. setManualMode's value is not stored, so it only
 * affects an action page that already exists.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.R;

import unnamed.GeofenceChecker;
import unnamed.MetaDataReader;

public class SmartCreateAdapter extends PagerAdapter {
    private Context context;
    private OnConditionAndActionClickListener listener;
    private View faceDetectView;
    private View familyGoHomeView;
    private View actionView;
    private View deviceStatusView;

    public SmartCreateAdapter(Context context) {
        this.context = context;

    }

    /**
     * Both default to false, so these rows start hidden until setFaceDetectAndGoHomeVisible turns
     * them on.
     */
    private boolean showFaceDetect = false;
    private boolean showMemberGoHome = false;

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Only 0 selects the condition page; because getCount is 2, the other position is the
        // action page.
        if (position == 0) {
            view = View.inflate(context, R.layout.scene_view_create_condition, null);
            bindConditionClicks(view);
        } else {
            view = View.inflate(context, R.layout.scene_view_create_action, null);
            // Kept so setManualMode can reach this page's rows; it is replaced whenever the action
            // page is inflated again.
            actionView=view;
            bindActionClicks(view);
        }
        // The view itself is returned as the page key, which isViewFromObject compares by identity
        // and destroyItem casts back to remove.
        container.addView(view);
        return view;
    }

    private void bindActionClicks(View view) {
        view.findViewById(R.id.ll_execute_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a tap before setClickListener does nothing.
                if (null != listener) {
                    listener.onExecuteDevice();
                }
            }
        });
        view.findViewById(R.id.ll_execute_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onExecuteSmart();
                }
            }
        });
        view.findViewById(R.id.ll_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSendMessage();
                }
            }
        });
        view.findViewById(R.id.ll_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDelay();
                }
            }
        });
    }

    public void setManualMode(boolean isManual){
        if(null!=actionView){
            // Manual mode dims the send-message row to 40% opacity and shows the disabled icon in
            // place of the arrow; false restores full opacity and the arrow.
            actionView.findViewById(R.id.ll_send_message).setAlpha(isManual?0.4f:1.0f);
            actionView.findViewById(R.id.iv_disable).setVisibility(isManual?View.VISIBLE:View.GONE);
            actionView.findViewById(R.id.iv_arrow).setVisibility(isManual?View.GONE:View.VISIBLE);
        }

    }

    private void bindConditionClicks(View view) {
        view.findViewById(R.id.ll_click_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickExecute();
                }
            }
        });
        view.findViewById(R.id.ll_weather_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onWeatherChange();
                }
            }
        });
        View positionChange = view.findViewById(R.id.ll_position_change);
        // The position row is made visible only when geofencing is available, a non-empty geo API
        // key is in the app metadata and the resource flag allows it. Otherwise its visibility
        // from the layout is left as is, and the click listener is attached in every case.
        if (GeofenceChecker.isAvailable()
                && !TextUtils.isEmpty(MetaDataReader.readMetaData("com.google.android.geo.API_KEY", context))
                &&context.getResources().getBoolean(R.bool.is_geofence_support)){
            positionChange.setVisibility(View.VISIBLE);
        }
        positionChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onPositionChange();
                }
            }
        });
        view.findViewById(R.id.ll_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onTimerClick();
            }
        });
        deviceStatusView = view.findViewById(R.id.ll_device_status_change);
        deviceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onDeviceStatusChange();
            }
        });

        faceDetectView = view.findViewById(R.id.ll_device_face_detect);
        // Reads the stored flag, so a page built after setFaceDetectAndGoHomeVisible matches it.
        faceDetectView.setVisibility(showFaceDetect?View.VISIBLE: View.GONE);

        faceDetectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onFaceDetect();
            }
        });

        familyGoHomeView = view.findViewById(R.id.ll_device_family_go_home);
        familyGoHomeView.setVisibility(showMemberGoHome?View.VISIBLE: View.GONE);
        familyGoHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onFamilyGoHome();
            }
        });
    }

    /**
     * The flags are stored first, so a page inflated later picks up the visibility. Rows that
     * already exist are updated and restyled at once.
     */
    public void setFaceDetectAndGoHomeVisible(boolean isShowFaceDetect, boolean isShowMemberGoHome) {
        this.showFaceDetect = isShowFaceDetect;
        this.showMemberGoHome = isShowMemberGoHome;
        if (null != faceDetectView) {
            faceDetectView.setVisibility(isShowFaceDetect ? View.VISIBLE : View.GONE);
        }

        if (null != familyGoHomeView) {
            familyGoHomeView.setVisibility(isShowMemberGoHome ? View.VISIBLE : View.GONE);
        }

        //对样式进行调整
        if (null == deviceStatusView) {
            return;
        }
        // Only two cases restyle rows. If both rows are shown, device status becomes a middle row
        // and go-home the bottom one. If face detect alone is shown, face detect becomes the
        // bottom row. Any other combination leaves the backgrounds unchanged.
        if (isShowFaceDetect && isShowMemberGoHome) {
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
            familyGoHomeView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
        } else if (!isShowMemberGoHome && isShowFaceDetect) {
            faceDetectView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
        }

    }

    @Override
    public int getCount() {
        // Fixed at two pages: conditions and actions.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view from the pager; the row fields keep pointing at it until that page
        // is inflated again.
        container.removeView((View) object);
    }

    public void setClickListener(OnConditionAndActionClickListener listener) {
        this.listener = listener;
    }

    public interface OnConditionAndActionClickListener {

        void onClickExecute();

        void onWeatherChange();

        void onPositionChange();

        void onTimerClick();

        void onDeviceStatusChange();

        void onExecuteDevice();

        void onExecuteSmart();

        void onSendMessage();

        void onDelay();

        void onFaceDetect();

        void onFamilyGoHome();
    }
}
