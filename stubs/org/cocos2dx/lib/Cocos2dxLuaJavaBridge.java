// Stand-in for the Cocos2d-x Lua bridge: no Lua runs here. Each call is logged and remembered per
// Lua function handle, so whoever plays the Lua side can read it back.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";
	/** The string last passed to each Lua function handle. */
	public static final Map<Integer, String> lastValue = new HashMap<Integer, String>();
	/** The handles that were released. */
	public static final Set<Integer> released = new HashSet<Integer>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + ": " + value);
		lastValue.put(luaFunctionId, value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "releaseLuaFunction " + luaFunctionId);
		released.add(luaFunctionId);
		return 0;
	}
}
