package com.galmevo.bts.json.upload;

/**
 * Upload token response. No field of it is read by the app, so none is mapped.
 */
public class UploadTokenJson {
}
