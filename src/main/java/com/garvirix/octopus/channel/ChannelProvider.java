package com.garvirix.octopus.channel;

import com.garvirix.octopus.channel.anzhi.AnzhiProviderService;
import com.garvirix.octopus.channel.baidu.BaiduProviderService;
import com.garvirix.octopus.channel.downjoy.DownjoyProviderService;
import com.garvirix.octopus.channel.huawei.HuaweiProviderService;
import com.garvirix.octopus.channel.lenovo.LenovoProviderService;
import com.garvirix.octopus.channel.oppo.OppoProviderService;
import com.garvirix.octopus.channel.ourpalm.OurpalmProviderService;
import com.garvirix.octopus.channel.qihoo360.Qihoo360ProviderService;
import com.garvirix.octopus.channel.uc.UCProviderService;
import com.garvirix.octopus.channel.wandoujia.WDJProviderService;
import com.garvirix.octopus.channel.xiaomi.XiaomiProviderService;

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
        // A constant with no case here returns null, so each new constant needs a matching branch.
        switch (this) {
            case QIHOO360:
                service = new Qihoo360ProviderService();
                break;
            case XIAOMI:
                service = new XiaomiProviderService();
                break;
            case BAIDU:
                service = new BaiduProviderService();
                break;
            case UC:
                service = new UCProviderService();
                break;
            case DOWNJOY:
                service = new DownjoyProviderService();
                break;
            case WANDOUJIA:
                service = new WDJProviderService();
                break;
            case OPPO:
                service = new OppoProviderService();
                break;
            case OURPALM:
                service = new OurpalmProviderService();
                break;
            case LENOVO:
                service = new LenovoProviderService();
                break;
            case HUAWEI:
                service = new HuaweiProviderService();
                break;
            case ANZHI:
                service = new AnzhiProviderService();
                break;
        }
        return service;
    }
}
