/*
 * Stacks a main image and a small status icon, both Fresco drawee views from an inflated layout,
 * inside a frame. XML attributes choose the background style, the initial images and a placeholder
 * for the main image. After that, setters change the background, the scale type and the images,
 * loading them from resource ids, drawables or URL strings, and show or hide the status icon.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;

public class StatusImageView extends FrameLayout {
    private View rootView;
    private SimpleDraweeView mainImageView;
    private SimpleDraweeView statusIconView;
    private int backgroundStyle;
    private Drawable placeholderDrawable;

    public StatusImageView(@NonNull Context context) {
        this(context, null);
    }

    public StatusImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusImageView);
        // Style 1, the white background, is the default when the attribute is absent.
        this.backgroundStyle = ta.getInt(R.styleable.StatusImageView_siv_backgroundStyle, 1);
        Drawable mainImageRes = ta.getDrawable(R.styleable.StatusImageView_siv_mainImageRes);
        Drawable statusIconRes = ta.getDrawable(R.styleable.StatusImageView_siv_statusIconRes);
        placeholderDrawable = ta.getDrawable(R.styleable.StatusImageView_siv_mainImagePlaceholderRes);
        // Every attribute is read before recycle, because the typed array must not be used after
        // it is recycled.
        ta.recycle();


        // With attachToRoot true, inflate returns this view, so rootView is the frame itself and
        // the layout's children are added to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.scene_widget_view_status_icon, this, true);
        mainImageView = rootView.findViewById(R.id.sdv_main_image);
        statusIconView = rootView.findViewById(R.id.sdv_status_icon);

        // This must come after the lookups above, since it sets the background on mainImageView.
        setBackgroundStyle(backgroundStyle);

        if (statusIconRes != null) {
            statusIconView.setImageDrawable(statusIconRes);
        }

        if (mainImageRes != null) {
            this.setMainImage(mainImageRes);
        }

        mainImageView.getHierarchy().setPlaceholderImage(placeholderDrawable);
    }

    public void setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        if (backgroundStyle == 0) {
            // 0 clears the background, and 1 and 2 pick white or grey; any other value is stored
            // but leaves the current background in place.
            mainImageView.setBackgroundResource(0);
        } else if (backgroundStyle == 1) {
            mainImageView.setBackgroundResource(R.drawable.scene_widget_status_view_white_bg);
        } else if (backgroundStyle == 2) {
            mainImageView.setBackgroundResource(R.drawable.scene_widget_status_view_grey_bg);
        }
    }

    public void setMainImageScaleType(ScalingUtils.ScaleType scaleType) {
        // The scale type is set on both the drawee hierarchy and the ImageView. Types not matched
        // below, such as FOCUS_CROP, change only the hierarchy.
        mainImageView.getHierarchy().setActualImageScaleType(scaleType);

        if (scaleType == ScalingUtils.ScaleType.CENTER) {
            mainImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_CENTER) {
            mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleType == ScalingUtils.ScaleType.CENTER_CROP) {
            mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType == ScalingUtils.ScaleType.CENTER_INSIDE) {
            mainImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_XY) {
            mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_START) {
            mainImageView.setScaleType(ImageView.ScaleType.FIT_START);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_END) {
            mainImageView.setScaleType(ImageView.ScaleType.FIT_END);
        }
    }

    public void setMainImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mainImageView.setImageURI(Uri.parse(imageUrl));
        } else {
            // An empty or null URL still sets a URI rather than returning early.
            // setStatusIcon(String) instead keeps its previous icon in that case.
            mainImageView.setImageURI(Uri.parse(""));
        }
    }

    public void setMainImage(int resId) {
        mainImageView.setImageResource(resId);
    }

    public void setMainImage(Drawable drawable) {
        mainImageView.setImageDrawable(drawable);
    }

    public void setStatusIcon(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Empty or null URLs are ignored, so whatever icon was shown before stays.
            statusIconView.setImageURI(Uri.parse(imageUrl));
        }
    }

    public void setStatusIcon(int resId) {
        statusIconView.setImageResource(resId);
    }

    public void setStatusVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the frame.
        statusIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
