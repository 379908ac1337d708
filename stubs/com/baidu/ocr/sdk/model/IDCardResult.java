// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model): fields read from a recognised ID card.
package com.baidu.ocr.sdk.model;

/**
 * No field is ever set in this stub, so every getter returns null, unlike the Baidu SDK, which
 * fills them from the recognition response.
 */
public class IDCardResult {
    private String idCardSide;
    private String name;
    private String idNumber;
    private String gender;
    private String birthday;
    private String address;
    private String ethnic;
    private String issueAuthority;
    private String signDate;
    private String expiryDate;

    public String getIdCardSide() {
        return idCardSide;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
