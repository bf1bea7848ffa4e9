/*
 * Loads Montserrat typefaces from the app assets by numeric style and caches each in a field on
 * first use. getInstances builds a new object every call, so the cache lasts only while the caller
 * holds that instance.
 */
package com.galmevo.bts.utils;

import android.graphics.Typeface;

import cn.galbelor.appbase.BaseApplication;

public class TypeFaceInstances {

    private TypeFaceInstances(){

    }
    public static TypeFaceInstances getInstances(){
        return  new TypeFaceInstances();
    }

    private Typeface barlowRegular;
    private Typeface barlowMedium;
    private Typeface barlowSemiBold;
    private Typeface barlowBold;
    /**
     * Style 1 is regular, 2 medium and 3 semi-bold; any other value is cached in barlowBold,
     * loaded from the same regular file as style 1.
     */
    public Typeface getTypeface(int style){
        switch (style) {
            case 1:
                if (barlowRegular == null) {
                    barlowRegular = Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/Montserrat-Regular.ttf");
                }
                return barlowRegular;
            case 2:
                if (barlowMedium == null) {
                    barlowMedium = Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/Montserrat-Medium.ttf");
                }
                return barlowMedium;
            case 3:
                if (barlowSemiBold == null) {
                    barlowSemiBold = Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/Montserrat-SemiBold.ttf");
                }
                return barlowSemiBold;
        }

        if (barlowBold== null) {
            barlowBold = Typeface.createFromAsset(BaseApplication.getAppContext().getAssets(), "fonts/Montserrat-Regular.ttf");
        }
        return barlowBold;
    }
}
