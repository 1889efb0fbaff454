package com.garvirix.octopus.channel;

import com.garvirix.octopus.channel.baidu.BaiduProviderService;

/**
 * Identifies each supported channel. Its name() is the provider name sent in handler messages, so
 * renaming a constant changes what receivers see.
 */
public enum ChannelProvider {
    QIHOO360,
    XIAOMI,
    BAIDU,
    UC,
    DOWNJOY,
    WANDOUJIA,
    OPPO,
    OURPALM,
    LENOVO,
    HUAWEI,
    ANZHI;

    /**
     * Returns a new instance on every call. The Baidu service keeps its handler and lifecycle
     * helpers in instance fields, so the same object has to be used from init through destroy.
     */
    public ChannelProviderService getChannelProviderService() {
        ChannelProviderService service = null;
        // Only Baidu's provider is in this build. A constant with no case here returns null, and
        // OctopusService then reports that no channel SDK could be initialized.
        switch (this) {
            case BAIDU:
                service = new BaiduProviderService();
                break;
        }
        return service;
    }
}
