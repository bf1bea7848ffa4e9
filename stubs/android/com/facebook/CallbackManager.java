// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager). It hands an
// activity result to the Facebook request that started it; the stand-in starts no Facebook
// activity (sign-in is not rebuilt), so no result is ever its own and each one is left alone.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true when the result belonged to a Facebook request and was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
