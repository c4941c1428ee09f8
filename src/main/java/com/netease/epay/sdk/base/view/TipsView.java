/*
 * Small icon that opens a help dialog for a form field when tapped. The type, taken from a layout
 * attribute or setType, picks the content. Type 1 sends a local broadcast asking for bank card
 * scanning. Types 0, 4, 5 and 6 show fixed phone, account, CVV and expiry texts. The default type
 * -6 shows the title and message set by setContent. The owning FragmentActivity is found once in
 * setup, and the click handler builds and shows the dialog each time.
 */
package com.netease.epay.sdk.base.view;

import dialog.DialogBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.ui.ImageMessageFragment;
import com.netease.epay.sdk.base.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.JsonUtil;
import devicedata.DeviceInfo;
import devicedata.SceneConfig;

@SuppressLint("AppCompatCustomView")
public class TipsView extends ImageView {

    /**
     * -6 is the default used when no type is given and is the only type that uses the custom title
     * and message.
     */
    public int tipsType = -6;

    public String title, message;

    public FragmentActivity activity;

    public View.OnClickListener outerClickListener;

    /**
     * Created on first click and then reused, so it keeps the kind picked for the type in effect
     * at that first click.
     */
    public DialogBuilder fragmentBuilder = null;

    public final int tipsIcon = R.drawable.epaysdk_icon_tips;
    public final int scanIcon = R.drawable.epaysdk_icon_camera_scan;
    public final int expireImage = R.drawable.epaysdk_img_expire;
    public final int cvvImage = R.drawable.epaysdk_img_cvv;
    public final int accountDescRes = R.string.epaysdk_account_desc;

    public TipsView(Context context) {
        super(context);
        setup(null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    public final void setup(AttributeSet attrs) {
        setScaleType(ScaleType.CENTER);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.epaysdk_TipsView, 0, 0);
            tipsType = a.getInt(R.styleable.epaysdk_TipsView_epaysdk_tipsType, -6);
            a.recycle();
        }
        // The activity is resolved once, while the view is being constructed. If it is null, every
        // click after the outer listener returns early.
        activity = (FragmentActivity) JsonUtil.getActivity(TipsView.this);
        this.setOnClickListener(v -> {
            // The outer listener runs before any tip handling, including when no activity was
            // found.
            if (outerClickListener != null) {
                outerClickListener.onClick(v);
            }
            if (activity == null) {
                return;
            }
            // 1：扫描银行卡
            if (tipsType == 1) {
                Intent intent = new Intent("com.netease.epaysdk.scan.bankcard");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                if (fragmentBuilder == null) {
                    // Types 5 and 6 show a picture above the text, so they need the image builder,
                    // whose topImage call is used below.
                    if (tipsType == 5 || tipsType == 6) {
                        fragmentBuilder = new ImageMessageFragment.Builder();
                    } else {
                        fragmentBuilder = new TitleMessageFragment.Builder();
                    }
                }
                DialogFragment fragmentDialog = null;
                // 0：手机号，4：账户，5：CVV，6：有效期
                switch (tipsType) {
                    case 0:
                        fragmentDialog = fragmentBuilder
                                    .setTitle(getResources().getString(SceneConfig.isKaola() ? R.string.epaysdk_bank_phone : R.string.epaysdk_phone))
                                    .setMsg(getResources().getString(SceneConfig.isKaola() ? R.string.epaysdk_phone_desc_kl : R.string.epaysdk_phone_desc))
                                    .build();
                        break;
                    case 4:
                        fragmentDialog = fragmentBuilder
                                    .setTitle(getResources().getString(R.string.epaysdk_account_tips))
                                    .setMsg(getResources().getString(accountDescRes, DeviceInfo.getServicePhone()))
                                    .build();
                        break;
                    case 5:
                        fragmentDialog = fragmentBuilder
                                    .setTitle(getResources().getString(SceneConfig.isKaola() ? R.string.epaysdk_cvv : R.string.epaysdk_cvv_tips))
                                    .setMsg(getResources().getString(R.string.epaysdk_cvv_desc)).topImage(cvvImage).build();
                        break;
                    case 6:
                        fragmentDialog = fragmentBuilder
                                    .setTitle(getResources().getString(SceneConfig.isKaola() ? R.string.epaysdk_expire : R.string.epaysdk_expire_tips))
                                    .setMsg(getResources().getString(R.string.epaysdk_expire_desc)).topImage(expireImage).build();
                        break;

                }
                // 存在外部的定制title和message
                if (tipsType == -6 && !TextUtils.isEmpty(message)) {
                    fragmentDialog = fragmentBuilder
                                .setTitle(title)
                                .setMsg(message)
                                .build();
                }
                FragmentManager fm = activity.getSupportFragmentManager();
                if (fragmentDialog != null && !fm.isDestroyed()) {
                    // Marks the activity's fragment state as not saved before show, so the commit
                    // inside show is not rejected as coming after state was saved. It is skipped
                    // if the manager is already destroyed.
                    activity.onStateNotSaved();
                    fragmentDialog.show(fm, fragmentDialog.getClass().getSimpleName());
                }
            }
        });
    }

    public void setOuterClickListener(View.OnClickListener listener) {
        this.outerClickListener = listener;
    }

    /**
     * Also swaps the icon: the scan icon for type 1 and the tips icon for every other type. An
     * attribute-set type does not change the icon.
     */
    public void setType(int type) {
        this.tipsType = type;
        if (tipsType == 1) {
            setImageResource(scanIcon);
        } else {
            setImageResource(tipsIcon);
        }
    }

    /**
     * The title and message are used only while the type is -6, and an empty message means nothing
     * is shown.
     */
    public void setContent(String title, @NonNull String message) {
        this.title = title;
        this.message = message;
    }
}
