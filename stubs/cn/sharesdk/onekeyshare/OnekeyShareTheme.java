// Stand-in for ShareSDK's OnekeyShareTheme: the look of the share panel (kept, not used).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
