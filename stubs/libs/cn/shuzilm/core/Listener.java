// Stand-in for the shuzilm device-id SDK (cn.shuzilm.core), which no registry serves: receives the device id.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
