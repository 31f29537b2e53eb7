/*
 * Holds static state that screens share: the signed-in user, violation lists and a license.
 * Fragments such as the home and license screens read and write these fields directly.
 */
package com.belrero.hzcg.common;

import com.belrero.hzcg.model.License;
import com.belrero.hzcg.model.User;
import com.belrero.hzcg.model.VehicleViolation;
import com.belrero.hzcg.model.Violation;

import java.util.List;

public class DataCache {

	public static User gUser;		//用户信息
	public static List<Violation> vList;//本人驾照查询的违章列表
	public static List<VehicleViolation> violations;
	public static License license;
}
