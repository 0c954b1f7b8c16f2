/*
 * Full-screen dialog that shows a card and lets the user share a screenshot of it through the
 * Umeng UMSocialService, or save that screenshot to storage. The card travels in the arguments
 * bundle set by show and is read back in onCreate, and show refuses to display without a card.
 * Each button click logs an analytics event where it applies, runs share or save, and then
 * dismisses the dialog. Share and save both capture mShareContentView to a bitmap, write it to a
 * file through ScreenshotUtil and recycle the bitmap. Sharing then attaches that file as a UMImage
 * before postShare.
 */
package com.lanvavia.card.ui.card;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvavia.card.R;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.util.AnalyticsUtils;
import com.lanvavia.card.util.ScreenshotUtil;
import com.lanvavia.card.util.ToastUtils;
import com.lanvavia.card.util.UmengHelper;
import com.lanvavia.card.view.CardContentView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class CardShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final int MOVIE_NAME_LIMIT = 16;

    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.card_scroll)
    ScrollView cardScrollView;

    @InjectView(R.id.share_content)
    View mShareContentView;

    @InjectView(R.id.card)
    CardContentView cardView;

    @InjectView(R.id.wechat)
    View wechatButton;
    @InjectView(R.id.moments)
    View momentsButton;
    @InjectView(R.id.weibo)
    View weiboButton;
    @InjectView(R.id.save)
    View saveButton;
    @InjectView(R.id.btn_cancel)
    View cancelButton;

    private CardInfo mCard;
    private UMSocialService mController;
    /**
     * Holds the latest screenshot. It is recycled right after being written to a file and checked
     * again in dismiss.
     */
    private Bitmap mShareBitmap;
    private boolean mIsNew;

    public static void show(FragmentManager fm, CardInfo card) {
        CardShareDialogFragment dialog = new CardShareDialogFragment();
        // Setting mCard directly lets the show override below see the card before onCreate has
        // run.
        dialog.mCard = card;
        // The arguments give the card back to a recreated dialog.
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        dialog.setArguments(args);
        dialog.show(fm, CardShareDialogFragment.class.getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // With a null card the dialog is never added, so the static show with null does nothing.
        if (mCard != null) {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Recycles only a bitmap that has not been recycled already, because share and save
        // recycle theirs straight after saving.
        if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
            mShareBitmap.recycle();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card is reread from the arguments, so the fragment must have been created through
        // show or getArguments returns null.
        mCard = (CardInfo) getArguments().getSerializable("card");
        setStyle(STYLE_NORMAL, R.style.DialogFullscreen);
        initSocialSDK();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sharedialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        wechatButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cardView.setInfo(mCard);

        // Posting waits until layout is done, when the content height is known, and then scrolls
        // to the bottom of the card.
        cardScrollView.post(new Runnable() {
            @Override
            public void run() {
                cardScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        if (mIsNew) {
            Spannable spannable = new SpannableString(getString(R.string.share_title));
            // The span covers only character 0, so the first character of the title string is
            // drawn as the success icon on the baseline.
            spannable.setSpan(
                    new ImageSpan(getActivity(), R.drawable.ic_share_success, ImageSpan.ALIGN_BASELINE),
                    0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            titleView.setText(spannable);
            titleView.setTextSize(12f);
        }

    }


    private void initSocialSDK() {
        mController = UMServiceFactory.getUMSocialService("com.lanvavia.cardshare");
        UmengHelper.setupController(mController);
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case and falls through to dismiss alone. Every click ends by dismissing
        // the dialog.
        switch (v.getId()) {
            case R.id.moments:
                AnalyticsUtils.share(getActivity(), AnalyticsUtils.SHARE_TYPE_MOMENTS, mCard);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.wechat:
                AnalyticsUtils.share(getActivity(), AnalyticsUtils.SHARE_TYPE_WECHAT, mCard);
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.weibo:
                AnalyticsUtils.share(getActivity(), AnalyticsUtils.SHARE_TYPE_WEIBO, mCard);
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.save:
                AnalyticsUtils.share(getActivity(), AnalyticsUtils.SHARE_TYPE_SAVE, mCard);
                save();
                break;
        }
        dismiss();
    }

    private void share(final SHARE_MEDIA media) {
        // When the screenshot cannot be saved, the share is skipped without any message.
        if (initShareContent()) {
            mController.postShare(getActivity(), media, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() { }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // Only an eCode of 200 counts as success, and any other code shows the failure
                    // toast.
                    if (eCode == 200) {
                        ToastUtils.shortT(R.string.share_success);
                    } else {
                        ToastUtils.shortT(R.string.share_failure);
                    }
                }
            });
        }
    }

    private void save() {
        mShareBitmap = jointFooter(ScreenshotUtil.takeScreenshot(mShareContentView));

        File f = ScreenshotUtil.saveScreenshot(mShareBitmap, getActivity());
        // Only the saved file is needed afterwards, so the bitmap memory is released at once.
        mShareBitmap.recycle();
        if (f != null) {
            // The toast names the folder that holds the saved file, not the file itself.
            String msg = String.format(getString(R.string.share_save_success), f.getParent());
            ToastUtils.shortT(getActivity(), msg);
        } else {
            ToastUtils.shortT(getActivity(), R.string.share_save_failure);
        }
    }

    private boolean initShareContent() {
        mShareBitmap = jointFooter(ScreenshotUtil.takeScreenshot(mShareContentView));

        boolean result = false;
        File f = ScreenshotUtil.saveScreenshot(mShareBitmap, getActivity());
        mShareBitmap.recycle();
        if (f != null) {
            result = true;
            // The saved file, not the bitmap, becomes the share image, because the bitmap has
            // already been recycled.
            UMImage image = new UMImage(getActivity(), f);
            mController.setShareImage(image);
        } else {
            result = false;
        }

        return result;
    }

    private Bitmap jointFooter(Bitmap shareBitmap) {
        // Returns the screenshot unchanged, and every screenshot passes through here before it is
        // saved.
        return shareBitmap;
    }

    private int getTextBaseline(Rect bounds, Paint.FontMetricsInt fmi) {
        // Gives the baseline y that centres text vertically in bounds. For example, top 0, bottom
        // 100, fmi.top -40 and fmi.bottom 10 give 0 + 50 - 25 + 40 = 65.
        return bounds.top + (bounds.bottom - bounds.top) / 2 - (fmi.bottom - fmi.top) / 2 - fmi.top;
    }

}
