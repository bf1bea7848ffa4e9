package com.galmevo.bts.json.readmini;

/**
 * One wallet history entry of PdoWalletDataJson's list. No field of it is read by the app, so
 * none is mapped.
 */
public class PdoWalletJson {
}
