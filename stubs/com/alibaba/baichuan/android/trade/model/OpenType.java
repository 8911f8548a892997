// Plain stand-in for the Alibaba Baichuan trade SDK's OpenType (a trade service): pages open as web
// pages.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
