package com.sdk.google;

enum PayResultCode {
    /*支付成功*/
    Success,
    /*支付失败*/
    Fail,
    /*用户取消*/
    Cancel,
    /*超时*/
    TimeOut,
}
