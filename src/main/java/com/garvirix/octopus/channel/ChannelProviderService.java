package com.garvirix.octopus.channel;

import android.app.Activity;

import com.garvirix.octopus.GameInfo;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.ScreenOrientation;
import com.garvirix.octopus.common.OctopusHandler;

/**
 * Channel-neutral API. init must run before the other calls, and the lifecycle methods are meant
 * to be forwarded from the host Activity's matching callbacks. Outcomes reach the caller through
 * the OctopusHandler given to init, not through return values.
 */
public interface ChannelProviderService {
    /**
     * 渠道名称
     */
    String getProviderName();

    /**
     * 渠道SDK初始化
     *
     * @param context     Context对象
     * @param orientation 横竖屏
     * @param handler     SDK消息处理器
     */
    void init(Activity context, ScreenOrientation orientation, OctopusHandler handler);

    /**
     * 登录
     *
     * @param context Context对象
     */
    void login(Activity context);

    /**
     * 切换账号
     *
     * @param context Context对象
     */
    void switchAccount(Activity context);

    /**
     * 购买
     *
     * @param context      Context对象
     * @param purchaseInfo 购买信息
     */
    void purchase(Activity context, PurchaseInfo purchaseInfo);

    /**
     * 上线游戏信息
     *
     * @param context  Context对象
     * @param gameInfo 游戏信息
     */
    void submitGameInfo(Activity context, GameInfo gameInfo);

    /**
     * 退出
     *
     * @param context Context对象
     */
    void exit(Activity context);

    /**
     * 暂停
     *
     * @param context Context对象
     */
    void onPause(Activity context);

    /**
     * 恢复
     *
     * @param context Context对象
     */
    void onResume(Activity context);

    /**
     * 停止
     *
     * @param context Context对象
     */
    void onStop(Activity context);

    /**
     * 销毁
     *
     * @param context Context对象
     */
    void destroy(Activity context);

    /**
     * 防沉迷查询游戏时长
     *
     * @param context Context对象
     * @param pid     用户ID
     * @param token   用户登录凭证
     */
    void antiAddictionQuery(Activity context, String pid, String token);

    /**
     * 实名登记
     *
     * @param context Context对象
     * @param pid     用户ID
     * @param token   用户登录凭证
     */
    void realNameRegister(Activity context, String pid, String token);
}
