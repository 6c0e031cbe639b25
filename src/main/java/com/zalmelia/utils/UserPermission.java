/*
 * Static role and verification checks. Role ids are 1 for client, 2 for lawyer and 4 for
 * enterprise. The no-argument checks look at Constants.mUserInfo first and fall back to the user
 * info from CacheManager. The String and int overloads test a raw role id instead. The lawyerAuth
 * methods show a toast and return false only when an identify status other than 1 is found.
 */
package com.zalmelia.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.LawyerRoom;

public class UserPermission {
	// 角色ID
	private static final int CLIENT = 1;
	private static final int LAWYER = 2;
	private static final int ENTERPRISE = 4;
	
	/**
	 * A null room passes with true; only a non-null room with an identify status other than 1
	 * fails.
	 */
	public static boolean lawyerAuth(LawyerRoom l){
		if(l!=null){
			if(l.getIdentifyStatus()!=1){
				BasicUtils.showToast("该律师尚未通过身份认证", Toast.LENGTH_SHORT);
				return false;
			}
		}
		return true;
	}
	public static boolean lawyerAuth(){
		// Returns true when no user is loaded or the user is not a lawyer; only an unverified
		// lawyer fails.
		if(Constants.mUserInfo!=null && UserPermission.lawyerPermission()){
			if(Constants.mUserInfo.getIdentifyStatus()!=1){
				BasicUtils.showToast("律师身份认证暂未通过", Toast.LENGTH_SHORT);
				return false;
			}
		}
		return true;
	}
	/**
	 * 普通用户身份|企业用户身份
	 */
	public static boolean userPermission(){
		// If the in-memory user has another role, the method still falls through to the cached
		// user, which can grant the permission on its own.
		if(Constants.mUserInfo!=null){
			if(Constants.mUserInfo.getRoleId()==CLIENT || Constants.mUserInfo.getRoleId()==ENTERPRISE){
				return true;
			}
		}
		if(CacheManager.getUserInfo()!=null){
			if(CacheManager.getUserInfo().getRoleId()==CLIENT || CacheManager.getUserInfo().getRoleId()==ENTERPRISE){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public static boolean userPermission(String pm){
		boolean isClientOrEnterprise = false;
		if(TextUtils.isEmpty(pm)){
			return false;
		}
		try {
			// Non-numeric input such as "abc" throws inside Integer.valueOf and yields false; "4"
			// yields true and "2" false.
			int roleId = Integer.valueOf(pm);
			if(roleId==CLIENT || roleId==ENTERPRISE){
				isClientOrEnterprise = true;
			}
		} catch (Exception e) {
			return false;
		}
		return isClientOrEnterprise;
	}
	public static boolean userPermission(int rId){
		if(rId==CLIENT || rId==ENTERPRISE){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean lawyerPermission(String pm){
		try {
			if(TextUtils.isEmpty(pm)){
				return false;
			}
			int roleId = Integer.valueOf(pm);
			if(roleId == LAWYER){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean lawyerPermission(){
		// The in-memory user is checked first; the cached user is consulted only when that check
		// does not match.
		if(Constants.mUserInfo!=null && Constants.mUserInfo.getRoleId()==LAWYER){
			return true;
		}else if(CacheManager.getUserInfo()!=null && CacheManager.getUserInfo().getRoleId()==LAWYER){
			
			return true;
		}else{
			return false;
		}
		
	}
	
	public static boolean enterprisePermission(){
		
		if(Constants.mUserInfo!=null && Constants.mUserInfo.getRoleId()==ENTERPRISE){
			return true;
		}else if(CacheManager.getUserInfo()!=null && CacheManager.getUserInfo().getRoleId()==ENTERPRISE){
			
			return true;
		}else{
			return false;
		}
		
	}
	
	public static boolean lawyerPermission(int rId){
		if(rId == LAWYER){
			return true;
		}else{
			return false;
		}
	}
}
