package com.leaf.doufu.wxapi;

/**
 * WeChat opens this page with a payment's answer, handled as WXEntryActivity handles the others.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
