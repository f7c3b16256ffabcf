/*
 * Shows the outcome of a coupon activation: a message, a picture chosen by result and coupon type,
 * and one of two close buttons. The coupon is supplied as a fragment argument and drawn by
 * showCouponResult once the views are bound. Each button reports its click to the presenter, which
 * answers through closeDialog or openAppActivity.
 */
package com.bratevan.net.ui.fragments.settings;

import android.app.Dialog;
import android.content.Intent;

import com.bratevan.net.impl.presentation.AppActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import arab.dating.app.ahlam.net.R;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bratevan.net.mvp.presenters.ResultCouponActivatePresenter;
import com.bratevan.net.mvp.views.ResultCouponActivateView;

import belrevia.core.utils.presentation.common.MvpAppCompatDialogFragment;
import belrevia.core.utils.presentation.common.ViewHelper;
import belrevia.core.utils.rest.models.CouponModel;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ResultCouponActivateDialogFragment extends MvpAppCompatDialogFragment implements ResultCouponActivateView {
    /**
     * Null when no coupon argument was given; showCouponResult then leaves the views as the layout
     * defines them.
     */
    CouponModel coupon;

    @InjectPresenter
    ResultCouponActivatePresenter presenter;

    ImageView illustrationImage;
    TextView messageText;
    AppCompatButton successButton;
    AppCompatButton errorButton;

    void showCouponResult(){
        if (coupon!=null) {
            // Only the exact code "success" counts as success. For example, code "fail" with type
            // "coins" shows the error button and pic_coupon_error.
            final boolean isSuccess = coupon.getAlertCode().equals("success");
            messageText.setText(coupon.getAlertMessage());
            successButton.setVisibility(isSuccess?View.VISIBLE:View.GONE);
            errorButton.setVisibility(isSuccess?View.GONE:View.VISIBLE);
            switch (coupon.getAlertCode()){
                case "success":
                    // The coupon type matters only on success: "coins" and "abonement" have their
                    // own pictures, and any other type gets the default picture.
                    switch (coupon.getCouponType()){
                        case "coins":
                            illustrationImage.setImageResource(R.mipmap.pic_coupon_coins);
                            break;
                        case "abonement":
                            illustrationImage.setImageResource(R.mipmap.pic_coupon_subscription);
                            break;
                        default:
                            illustrationImage.setImageResource(R.mipmap.pic_coupon_default);
                            break;
                    }
                    break;
                default:
                    illustrationImage.setImageResource(R.mipmap.pic_coupon_error);
            }
        }
    }

    @Override
    public void openAppActivity() {
        Intent intent = new Intent(requireActivity(), AppActivity.class);
        // With CLEAR_TOP, if an AppActivity is already in the task, the activities above it are
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    void dismissError(){
        presenter.onCloseErrorClick();
    }

    void dismissSuccess(){
        presenter.onCloseSuccessClick();
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The dialog is 95% of the screen width, truncated to an int; a 1080 px screen gives
            // 1026 px.
            int width = (int)(ViewHelper.getScreenWidth(getContext()) * 0.95F);
            dialog.getWindow().setLayout(width , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
