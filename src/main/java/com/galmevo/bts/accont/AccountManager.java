/*
 * Account sign-in goes through a singleton that owns one AccountImpl and one AccountApi and turns
 * the api's observables into callback results. Each request delivers on the Android main thread.
 * On success the returned user is copied into the account, saved and reloaded, and only then
 * passed to the callback as a fastjson string, while failures pass the exception message. getId
 * and getToken read through to the same account object.
 */
package com.galmevo.bts.accont;

import com.alibaba.fastjson.JSON;
import com.galmevo.bts.api.account.AccountApi;
import com.galmevo.bts.json.account.GuestAccountJson;
import com.galmevo.bts.json.account.UserAccountJson;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 用户登录逻辑
public class AccountManager {
    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares the same
     * account object.
     */
    private static AccountManager instance;
    /**
     * Constructing the account reads saved preferences, so stored login data is available as soon
     * as the singleton exists.
     */
    AccountImpl mAccout =  new AccountImpl();
    AccountApi accountApi = new AccountApi();

    private AccountManager() {

    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public AccountImpl getAccount(){
        return mAccout;
    }

    /**
     * There is no subscribeOn here, so the request runs wherever the api observable schedules it.
     * Both success and errors reach the callback.
     */
    public void login(String userName, String pwd, String playerField, final AccountCallback callback) {
        accountApi.login(userName, pwd, playerField)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserAccountJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage can be null, so callbacks receive a null message for
                        // exceptions without one.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserAccountJson userAccountBasicJson) {
                        // Saving before the callback lets callback code read the updated account
                        // through getAccount or getToken.
                        saveToPreference(userAccountBasicJson);
                        callback.onSuccess(JSON.toJSONString(userAccountBasicJson));
                    }
                });
    }

    public void loginThird(String source, String oauthId, String token, String h_did, String invite_code, String email, String firstname, String lastname, String nick, String avatar, final AccountCallback callback) {
        // The request is subscribed on the io scheduler, and results come back on the main thread.
        accountApi.loginThird(source, oauthId, token, h_did, invite_code, email, firstname, lastname, nick, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserAccountJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserAccountJson userAccountBasicJson) {
                        saveToPreference(userAccountBasicJson);
                        callback.onSuccess(JSON.toJSONString(userAccountBasicJson));
                    }
                });

    }

    public void logout(final AccountCallback callback) {
        accountApi.logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserAccountJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserAccountJson userAccountBasicJson) {
                        // The logout response is stored exactly like a login, replacing the
                        // account fields with what the server returns.
                        saveToPreference(userAccountBasicJson);
                        callback.onSuccess(JSON.toJSONString(userAccountBasicJson));
                    }
                });
    }

    /**
     * callback may be null. Failures reach the callback when one is given.
     */
    public void guestRegister(final AccountCallback callback) {
        accountApi.guestRegister().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GuestAccountJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if(callback != null){
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(GuestAccountJson basicJson) {

                // The account is saved from the user nested in the response even when no callback
                // was given.
                saveToPreference(basicJson.user);
                if(callback != null){
                    callback.onSuccess(JSON.toJSONString(basicJson.user));
                }
            }
        });
    }


	/**
	 * Order matters: setUserInfo changes memory, saveToPreference writes the JSON, and
	 * reloadUserData reads it back. A field that is null in data, such as the nick, therefore
	 * reads afterwards as an empty string, while a null token stays null.
	 */
	public void saveToPreference(UserAccountJson data) {
		mAccout.setUserInfo(data);
		mAccout.saveToPreference();
		mAccout.reloadUserData();
	}

    public String getId() {
        return mAccout.getUserId();
    }

    public String getToken() {
        return mAccout.getToken();
    }

    /**
     * onSuccess gets the user object serialized by fastjson, and onError gets the exception
     * message.
     */
    public interface AccountCallback {
		
		public void onSuccess(String data);

		public void onError(String msg);
		
	}

}
