/*
 * Wraps the assets object that the JSON returns under the key assets.
 */
package com.galmevo.bts.json.assets;

import com.alibaba.fastjson.annotation.JSONField;

public class AssetsDataJson {
    @JSONField(name = "assets")
    public AssetsJson assets;
}
