/*
 * Plain subclass of the platform WebChromeClient that adds no behavior.
 */
package com.galmevo.bts.webview;

import android.webkit.WebChromeClient;

public class BHChromeClient extends WebChromeClient {
}
