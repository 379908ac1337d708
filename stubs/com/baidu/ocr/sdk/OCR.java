// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR): there is no OCR service here, so getting a
// token and recognising both report an error to the listener.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    public static final int SERVICE_UNAVAILABLE = 283506;

    private static OCR sInstance;
    private String mLicense;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onError(new OCRError(SERVICE_UNAVAILABLE, "OCR service not available, no access token"));
    }

    /**
     * The licence text obtained with the access token; null while no token was granted.
     */
    public String getLicense() {
        return mLicense;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(SERVICE_UNAVAILABLE, "OCR service not available"));
    }
}
