package com.sdk.google;

enum GoogleLoginResultCode {
	SUCCESS,//登录成功 
	CANCEL,//取消登录
	ERROR//登录遇到错误
};
