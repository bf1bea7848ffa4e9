/*
 * Lets the user pick the app language from fourteen rows, each with its own check-mark ImageView.
 * initViews asks LanguageUtil for the current locale and shows the mark of the row whose language
 * code matches. onClick passes the chosen LanguageUtil locale constant to updateLocale, then
 * clears every mark with setInvisible and shows the tapped one. Adding a language needs a bound
 * field, a branch in initViews, an id in the OnClick list, a case in onClick and a line in
 * setInvisible.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.LanguageUtil;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * initViews only makes one mark visible and hides none, so the starting state of the others
     * comes from the layout.
     */
    @BindView(R.id.iv_en_select)
    ImageView iv_en_select;

    @BindView(R.id.iv_in_select)
    ImageView iv_in_select;
    @BindView(R.id.iv_hi_select)
    ImageView iv_hi_select;
    @BindView(R.id.iv_fil_select)
    ImageView iv_fil_select;
    @BindView(R.id.iv_bn_select)
    ImageView iv_bn_select;
    @BindView(R.id.iv_de_select)
    ImageView iv_de_select;
    @BindView(R.id.iv_fr_select)
    ImageView iv_fr_select;
    @BindView(R.id.iv_ru_select)
    ImageView iv_ru_select;
    @BindView(R.id.iv_sl_select)
    ImageView iv_sl_select;
    @BindView(R.id.iv_tr_select)
    ImageView iv_tr_select;
    @BindView(R.id.iv_uk_select)
    ImageView iv_uk_select;
    @BindView(R.id.iv_ur_select)
    ImageView iv_ur_select;
    @BindView(R.id.iv_vi_select)
    ImageView iv_vi_select;
    @BindView(R.id.iv_fa_select)
    ImageView iv_fa_select;

    /**
     * Needs no extras; the current choice is read from LanguageUtil when the screen is built.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initViews() {
        tv_title.setText(getResources().getString(R.string.language));
        // A null locale is treated as English.
        Locale locale = LanguageUtil.getLocale(this);
        if (locale == null) {
            iv_en_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "en")) {
            iv_en_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "id") || TextUtils.equals(locale.getLanguage(), "in")) {
            iv_in_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "hi")) {
            iv_hi_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "fil")) {
            iv_fil_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "bn")) {
            iv_bn_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "de")) {
            iv_de_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "fr")) {
            iv_fr_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "ru")) {
            iv_ru_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "sl")) {
            iv_sl_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "tr")) {
            iv_tr_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "uk")) {
            iv_uk_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "ur")) {
            iv_ur_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "vi")) {
            iv_vi_select.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(locale.getLanguage(), "fa")) {
            iv_fa_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fifteen ids: one row per language plus back.
     */
    @OnClick({R.id.ll_en, R.id.ll_in, R.id.ll_hi, R.id.ll_bn, R.id.ll_tr, R.id.back, R.id.ll_fr, R.id.ll_uk,
            R.id.ll_sl, R.id.ll_fa, R.id.ll_ru, R.id.ll_fil, R.id.ll_ur, R.id.ll_vi, R.id.ll_de})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            case R.id.ll_en: {
                // The screen stays open after the locale is updated; only the marks change here.
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_ENGLISH);
                // Clearing every mark before showing the chosen one leaves exactly one mark
                // visible after any language tap.
                setInvisible();
                iv_en_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_in: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_INDONESIA);
                setInvisible();
                iv_in_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_hi: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_HI);
                setInvisible();
                iv_hi_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_fil: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_FIL);
                setInvisible();
                iv_fil_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_bn: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_BN);
                setInvisible();
                iv_bn_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_de: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_DE);
                setInvisible();
                iv_de_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_fr: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_FR);
                setInvisible();
                iv_fr_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_ru: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_RU);
                setInvisible();
                iv_ru_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_sl: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_SL);
                setInvisible();
                iv_sl_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_tr: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_TR);
                setInvisible();
                iv_tr_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_uk: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_UK);
                setInvisible();
                iv_uk_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_ur: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_UR);
                setInvisible();
                iv_ur_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_vi: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_VI);
                setInvisible();
                iv_vi_select.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.ll_fa: {
                LanguageUtil.updateLocale(this, LanguageUtil.LOCALE_FA);
                setInvisible();
                iv_fa_select.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Hides all fourteen marks. INVISIBLE rather than GONE keeps each row's space, so the rows
     * keep their width.
     */
    private void setInvisible() {
        iv_en_select.setVisibility(View.INVISIBLE);
        iv_in_select.setVisibility(View.INVISIBLE);
        iv_hi_select.setVisibility(View.INVISIBLE);
        iv_fil_select.setVisibility(View.INVISIBLE);
        iv_bn_select.setVisibility(View.INVISIBLE);
        iv_de_select.setVisibility(View.INVISIBLE);
        iv_fr_select.setVisibility(View.INVISIBLE);
        iv_ru_select.setVisibility(View.INVISIBLE);
        iv_sl_select.setVisibility(View.INVISIBLE);
        iv_tr_select.setVisibility(View.INVISIBLE);
        iv_uk_select.setVisibility(View.INVISIBLE);
        iv_ur_select.setVisibility(View.INVISIBLE);
        iv_vi_select.setVisibility(View.INVISIBLE);
        iv_fa_select.setVisibility(View.INVISIBLE);
    }
}
