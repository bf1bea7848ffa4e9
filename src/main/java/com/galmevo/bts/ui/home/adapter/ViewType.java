/*
 * Row type numbers that FixtureAdapter matches against each row's dateType.
 */
package com.galmevo.bts.ui.home.adapter;

public class ViewType {
    public static int FIXTURE_TIME = 1;
    public static int FIXTURE_LEAGUE = 2;
}
