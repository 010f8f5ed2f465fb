// Stand-in for the OpenId sign-in SDK: the sign-in answer; all null means it failed.
package net.caltano.openid;

public interface OpenIdCallback {
    void onOpenIdResult(String openId, String provider, String accessToken);
}
