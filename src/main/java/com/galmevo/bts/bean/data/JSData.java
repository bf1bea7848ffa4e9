/*
 * Its two constants are fixed JSON reply strings, ret 1 or -1.
 */
package com.galmevo.bts.bean.data;

public interface JSData {

    String SUCCESS = "{\"ret\":1}";

    String FAILURE = "{\"ret\":-1}";

}
