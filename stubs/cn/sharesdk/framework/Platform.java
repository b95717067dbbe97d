// Stand-in for Mob ShareSDK (cn.sharesdk, not served): the platform a share went to.
package cn.sharesdk.framework;

public class Platform {
}
