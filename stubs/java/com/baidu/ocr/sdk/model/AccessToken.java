// Stand-in for com.baidu.ocr.sdk.model.AccessToken (Baidu OCR SDK, not served by a reachable registry). The
// app reads nothing from the token; it only learns that OCR is ready.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
