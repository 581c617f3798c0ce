/*
 * Three result codes: success, failure or user cancellation.
 */
package com.sdk.google;

enum ResponseCode {
    Success,
    Fail,
    /*用户取消*/
    Cancel,
}
