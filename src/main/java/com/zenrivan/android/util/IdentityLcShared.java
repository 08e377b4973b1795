/*
 * Keeps one lazily created instance whose public IdentityLcInfo field is shared by every caller of
 * getInstance.
 */
package com.zenrivan.android.util;

import com.zenrivan.android.bean.IdentityLcInfo;

import net.duohuo.dhroid.util.Perference;

/**
 *
 * 身份认证信息共享单例
 * 
 */
public class IdentityLcShared extends Perference {
	
	private static IdentityLcShared identityLcShared;
	
	/**存储身份认证信息**/
	public IdentityLcInfo identityLcInfo;
	
	
	private IdentityLcShared() {
		
	}
	
	public static IdentityLcShared getInstance(){
		// The instance is created on the first call, and that same object is returned on every
		// later call.
		if(identityLcShared==null){
			identityLcShared=new IdentityLcShared();
		}
		return identityLcShared;
	}
	
}
