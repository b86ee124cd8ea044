/*
 * Callback type taking a login's openId, token, name and avatar strings.
 */
package air.com.dartou.android.ChinesePokerMobile.qq;

public interface IQQLoginCalback
{
	public void call(String openId, String token, String name, String avatar);
}
