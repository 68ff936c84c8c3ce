package com.brivono.ocrlib.impl;

import android.content.Intent;

/**
 * The OCR library's entry points: activating the recognition service, starting the ID-card and
 * bank-card scan screens, and turning their results into the intent extras the caller reads.
 * OcrlibImpl is the implementation, obtained through IBank.getInstance.
 */
public interface OcrlibInterface {

    void setDebug(boolean isDebug);

    void ocrService(String APP_ID, String APP_SECRET);

    void startScanIDCardActivity(Intent intent, int activeSide, int jpegQuality);

    void startScanBankCardActivity(Intent intent);

    void ScanIDCardActivityResult(int resultCode, Intent intent);

    void ScanBankCardActivityResult(int resultCode, Intent intent);
}
