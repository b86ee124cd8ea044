// Stand-in for Tencent YSDK's user-info answer.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
	public int flag = 0;
	public String msg = "";
	public int platform = 0;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
