// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: the result of a command.
package cn.jpush.android.api;

public class CmdMessage {
}
