/*
 * Holds a link's title, description and image URL as plain strings.
 */
package com.galmevo.bts.bean;

public class LinkResultData {
    public String title;
    public String description;
    public String imgUrl;
}
