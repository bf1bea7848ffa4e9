/*
 * Keeps two separate queues of preloaded Facebook native ads, one for each configured recommend ad
 * id, so a feed can take a ready ad without waiting for a network load. On its first call, each
 * getAd method starts loading. After that it hands out the oldest loaded ad and at once requests a
 * replacement. Loads finish asynchronously in listener callbacks, which add the ad to the queue
 * head and clear a loading flag; that flag stops repeat requests while the queue is empty. All
 * callers share this state through the single instance.
 */
package com.galmevo.bts.ui.recommend;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.galmevo.bts.AppController;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.LogUtils;

import java.util.LinkedList;

public class AdQueueManager {

    /**
     * Created lazily on the first instance() call, with no synchronization.
     */
    private static AdQueueManager instance;

    /**
     * Queues fed by loads for recommend_ad_id_1 and recommend_ad_id_2 respectively. Loaded ads go
     * in at the head and are taken from the tail, so ads come out first-in first-out.
     */
    private LinkedList<NativeAd> listAd1 = new LinkedList<>();
    private LinkedList<NativeAd> listAd2 = new LinkedList<>();

    /**
     * Set only once the config check in the matching init method passes; until then every get call
     * re-runs that check and returns null.
     */
    private boolean isInit1;
    private boolean isInit2;

    /**
     * True while a load for that queue is pending. Both success and error clear it, so a failed
     * load does not block later requests.
     */
    private boolean ad1Loading;
    private boolean ad2Loading;

    private AdQueueManager() {
    }

    public static AdQueueManager instance() {
        if (instance == null) instance = new AdQueueManager();
        return instance;
    }

    /**
     * Requires ad_info with recommend_ad on and both ids non-empty, even though only id 1 is
     * loaded here. If any condition fails, nothing loads and isInit1 stays false.
     */
    private void initAd1() {

        if (AppInstances.configJson.ad_info != null && AppInstances.configJson.ad_info.recommend_ad && !TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_1)
                && !TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_2)) {

            // Runs exactly once, so initialization requests a single ad.
            for (int i = 0; i < 1; i++) {
                ad1Loading = true;

                NativeAd nativeAd = new NativeAd(AppController.getAppContext(), AppInstances.configJson.ad_info.recommend_ad_id_1);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        ad1Loading = false;
                        LogUtils.d("AdQueue", adError.getErrorCode() + "---" + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        ad1Loading = false;
                        // Inserted at the head; getAd1 takes from the tail.
                        listAd1.offerFirst((NativeAd) ad);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeAd.loadAd();
            }
            isInit1 = true;
        }
    }

    private void initAd2() {

        if (AppInstances.configJson.ad_info != null && AppInstances.configJson.ad_info.recommend_ad && !TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_1)
                && !TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_2)) {

            for (int i = 0; i < 1; i++) {
                ad2Loading = true;

                NativeAd nativeAd = new NativeAd(AppController.getAppContext(), AppInstances.configJson.ad_info.recommend_ad_id_2);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        ad2Loading = false;
                        LogUtils.d("AdQueue", adError.getErrorCode() + "---" + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        ad2Loading = false;
                        listAd2.offerFirst((NativeAd) ad);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeAd.loadAd();
            }
            isInit2 = true;
        }
    }

    /**
     * Returns null on the first call and whenever the queue is empty. Example: the first call
     * starts a load and returns null; after onAdLoaded the queue holds A; the next call removes A,
     * starts a load for B and returns A. If B is still pending and the queue is empty, a call
     * starts nothing and returns null.
     */
    public NativeAd getAd1() {
        if (!isInit1) {
            initAd1();
        } else {
            if (!listAd1.isEmpty()) {
                NativeAd ad = listAd1.pollLast();
                // Every ad handed out triggers a refill load, whether or not another load is
                // already pending.
                addAd1();
                return ad;
            }
            // With the queue empty, this requests again only when no load is pending, for example
            // after an error cleared the flag.
            if (!ad1Loading) addAd1();
        }
        return null;
    }

    /**
     * Reads the ad id without the config check. It is reached only from getAd1 after isInit1 is
     * set, that is, after the check once passed.
     */
    private void addAd1() {
        ad1Loading = true;
        NativeAd nativeAd = new NativeAd(AppController.getAppContext(), AppInstances.configJson.ad_info.recommend_ad_id_1);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ad1Loading = false;
                LogUtils.d("AdQueue", adError.getErrorCode() + "---" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ad1Loading = false;
                listAd1.offerFirst((NativeAd) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        LogUtils.d("AdQueue", "load");
        nativeAd.loadAd();
    }

    public NativeAd getAd2() {
        if (!isInit2) {
            initAd2();
        } else {
            if (!listAd2.isEmpty()) {
                NativeAd ad = listAd2.pollLast();
                addAd2();
                return ad;
            }
            if (!ad2Loading) addAd2();
        }
        return null;
    }

    private void addAd2() {
        ad2Loading = true;
        NativeAd nativeAd = new NativeAd(AppController.getAppContext(), AppInstances.configJson.ad_info.recommend_ad_id_2);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                ad2Loading = false;
                LogUtils.d("AdQueue", adError.getErrorCode() + "---" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                ad2Loading = false;
                listAd2.offerFirst((NativeAd) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

}
