/*
 * Mutable holder for a post draft, with plain public fields grouped by post kind: text with picked
 * media items and tales, vote options with link data, card texts, and short-video data.
 */
package com.galmevo.bts.bean;

import com.galmevo.bts.json.post.ArticleItemJson;
import com.galmevo.bts.json.post.OptionJson;
import com.galmevo.bts.json.post.VideoJson;
import com.zhihu.matisse.ResultItem;

import java.util.List;

public class DraftInfo {
    public int type;
    public String text;
    public List<ResultItem> medias;
    public List<ArticleItemJson> tales;
    //vote
    public List<OptionJson> vote_options;
    public String linkUrl;
    public String linkImg;
    public boolean isText;
    //card
    public String card_title;
    public String card_text;
    public String sub_text;
    //short video
    public boolean isOri;
    public VideoJson videoJson;
    /**
     * Uses the same Matisse ResultItem type as medias, but holds a single cover.
     */
    public ResultItem coverItem;
}
