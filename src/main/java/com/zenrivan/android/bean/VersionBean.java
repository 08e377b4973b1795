package com.zenrivan.android.bean;

import java.io.Serializable;

public class VersionBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int versionCode;		//版本号
	public String versionName;	//版本名称
	public String url;			//apk路径
	public String updateContent;//更新内容
	public String uId;			//更新包ID
	/**
	 * isForce and isIncremental are int flags; when never set they read 0.
	 */
	public int isForce;			//是否强制更新
	public String md5Code;		//md5
	public String size;			//文件大小
	public int isIncremental;	//是否是增量更新
}
