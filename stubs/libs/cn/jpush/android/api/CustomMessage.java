// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
}
