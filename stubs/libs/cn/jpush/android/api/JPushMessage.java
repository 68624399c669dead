// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: the result of an alias or tag operation.
package cn.jpush.android.api;

public class JPushMessage {
}
