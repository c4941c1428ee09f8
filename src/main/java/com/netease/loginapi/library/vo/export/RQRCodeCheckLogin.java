package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.library.URSBaseResponse;

/** Reply of a QR-code login check: its code tells scanned (201) or confirmed (200). */
public class RQRCodeCheckLogin extends URSBaseResponse {
}
