/*
 * Shows an about screen whose rows open an update dialog, a contact post, the license page and the
 * site in a browser. initViews fills the version label and replaces the default site host with the
 * first non-empty web domain from the app config. onClick then dispatches each bound view by id,
 * and repeated taps on the version label hand the Firebase messaging token to BHUtils.copyTxt.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galmevo.bts.R;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.json.config.UpdateJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.webview.WebActivity;
import com.galmevo.bts.widget.BHUpdateDialog;

import java.util.List;

public class MyAboutActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.tv_site)
    TextView tv_site;



    /**
     * Taps on the version label; it is never reset while the activity lives.
     */
    private int count;

    // Host only; the scheme is prepended when the site is opened
    private String webSite = "www.sportsapp.example";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        // Replaces the label paint's flags with underline plus anti-aliasing so the site text
        // reads as a link.
        tv_site.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tv_version.setText("v1.1.6");

        // Only the first entry of domain.web is used; a null domain, null or empty list, or empty
        // first entry keeps the default host.
        if (AppInstances.configJson.domain != null) {
            List<String> web = AppInstances.configJson.domain.web;
            if (web != null && !web.isEmpty()) {
                String webAddr = web.get(0);
                if (!TextUtils.isEmpty(webAddr)) {
                    webSite = webAddr;
                }
            }
        }

    }


    /**
     * Bound ids without a case below fall to default and do nothing.
     */
    @OnClick({R.id.ll_update, R.id.back, R.id.ll_contact, R.id.tv_site, R.id.ll_agreement,R.id.tv_version, 2131296540})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_update:
                UpdateJson update = AppInstances.configJson.update;
                // The dialog appears only when config carries an update and
                // BHUtils.checkNeedUpdate accepts its version; otherwise a toast reports the app
                // is current.
                if (update != null && BHUtils.checkNeedUpdate(update.ver)) {
                    showUpdateDialog(update);
                } else {
                    ToastUtil.showLENGTH_SHORT("Your SportsApp is up-to-date");
                }
                break;
            case R.id.ll_contact:
                PostDetailActivity.open(this, "5d12d656d28fff2d4aba63f5", false);
                break;
            case R.id.ll_agreement:
                WebActivity.open(this, ServerHelper.getWebAddress("/h5/license"));
                break;
            case R.id.tv_site:
                try {
                    Uri uri = Uri.parse("https://" + webSite);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // no app can open the site
                }
                break;
            case R.id.tv_version:
                count++;
                // Because count keeps growing, the fifth tap and every later one copy the token
                // again and show the toast.
                if (count >= 5) {
                    BHUtils.copyTxt(FirebaseInstanceId.getInstance().getToken());
                    ToastUtil.showLENGTH_SHORT("Success");
                }

                break;
            default:
                break;
        }
    }


    private void showUpdateDialog(final UpdateJson update) {
        BHUpdateDialog mDialog = new BHUpdateDialog(this);
        // Cancelable, so back dismisses it; the dialog's button passes update.url to
        // BHUtils.startGooglePlayStore.
        mDialog.setCancelable(true);
        mDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BHUtils.startGooglePlayStore(MyAboutActivity.this, update.url);
            }
        });
        mDialog.showDialog(update.log, update.ver);
    }


    public static void open(Context context) {
        Intent intent = new Intent(context, MyAboutActivity.class);
        context.startActivity(intent);
    }
}
