package com.sylevia.zlgc.ui;

// 标记接口
public interface Marker {
}
