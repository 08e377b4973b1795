package com.zenrivan.android.bean;

/**
 * 自定义专题小图地址
 */
public class TopicSPicture {
}
