/*
 * Receives voice-assistant commands over an LAiuiClient connection and turns each recognised
 * command string into an EventBus event for the rest of the app. Callers get one shared instance
 * through getInstance and must call start before commands can arrive: it sets commandEnabled, then
 * connects the client and subscribes onCommand and onMPCommand as its callbacks. Each incoming
 * command is logged, filtered by the commandEnabled switch and passed to dispatchCommand. That
 * method maps the name to a PlayEvent, VoiceEvent, NumberSelectEvent or MessageEvent carrying an
 * int code, reading JSON payload fields for selection and search commands. Within this class, only
 * setup and the enable and disable commands write the switch.
 */
package app.voice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galralor.lancy.ai.LAiuiClient;
import com.galralor.lancy.ai.client.callback.IConnectStateListener;
import com.galralor.lancy.ai.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import app.event.MessageEvent;
import app.event.NumberSelectEvent;
import app.event.PlayEvent;
import app.event.VoiceEvent;

/**
 * 语音命令管理
 */
public class AiuiManager {

    /**
     * Written once under the class lock and read without it; volatile makes the fully built
     * instance visible to threads that skip the synchronized block.
     */
    public static volatile AiuiManager instance;

    /**
     * Used for the client's init call and package name; through getInstance it is the context of
     * the first call, because later calls ignore their argument.
     */
    public final Context context;
    /**
     * Null until connect runs; it is then set from LAiuiClient.getInstance, after init.
     */
    public LAiuiClient client;
    // 命令开关，关闭时只记录收到的命令
    public boolean commandEnabled;

    /**
     * The constructor is public, so an instance made here bypasses getInstance and shares none of
     * its state.
     */
    public AiuiManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner one stops two threads that both saw null from each creating one.
     */
    public static AiuiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AiuiManager.class) {
                if (instance == null) {
                    instance = new AiuiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: commandEnabled starts false, so setup must enable it before connect
     * subscribes, or every command except function.enable.function would be dropped.
     */
    public void start() {
        setup();
        connect();
    }

    public final void setup() {
        commandEnabled = true;
    }

    /**
     * 设置客户端
     */
    public final void connect() {
        // init receives the package name, a listener that only logs connection state changes, and
        // a result callback routed to logResult.
        LAiuiClient.init(context, context.getPackageName(), new IConnectStateListener() {
            @Override
            public void onConnected() {
                LogUtils.i("LAiuiManager", "onConnected...");
            }

            @Override
            public void onDisconnected() {
                LogUtils.w("LAiuiManager", "onDisconnected...");
            }

            @Override
            public void onError(String method) {
                LogUtils.e("LAiuiManager", "onError...");
            }
        }, (method, errCode, e) -> logResult(method, errCode, e));
        // The client is fetched only after init, and both subscriptions are registered before
        // connect is called, so the handlers are in place when the connection opens.
        client = LAiuiClient.getInstance();
        client.subscribeCommand(null, this::onCommand);
        client.subscribeMPCommand(this::onMPCommand);
        client.connect();
    }

    /**
     * Logs every result at verbose level; a stack trace is printed only when an exception came
     * with the result.
     */
    public static void logResult(String method, String errCode, Exception e) {
        LogUtils.v("LAiuiManager", "method: " + method + ", errCode = " + errCode);
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * Every command is logged, even while commandEnabled is false; only the dispatch is gated, and
     * function.enable.function still passes so that it can switch commands back on.
     * setup() turns it on, and the assistant's function.enable/disable commands switch it.
     */
    public final void onCommand(String command, String data) {
        LogUtils.d("LAiuiManager", "Receive command: " + command + ", data: " + data);
        if (!commandEnabled && !"function.enable.function".equals(command)) {
            return;
        }
        dispatchCommand(command, data);
    }

    /**
     * 分发语音命令
     */
    public final void dispatchCommand(String command, String data) {
        // Empty or null names stop here, before the switch, because switching on a null String
        // would throw a NullPointerException.
        if (TextUtils.isEmpty(command)) {
            LogUtils.e("LAiuiManager", "Empty command.");
            return;
        }
        // Each case posts at most one event on the default EventBus, carrying an int code that
        // subscribers match on; a name with no case reaches default and is ignored without being
        // logged.
        switch (command) {
            case "media.control.play": // 播放
                LogUtils.d("LAiuiManager", "播放");
                EventBus.getDefault().post(new PlayEvent(1));
                break;
            case "media.control.pause": // 暂停
                LogUtils.d("LAiuiManager", "暂停");
                EventBus.getDefault().post(new PlayEvent(2));
                break;
            case "media.control.inOrder": // 顺序播放
                LogUtils.d("LAiuiManager", "顺序播放");
                EventBus.getDefault().post(new PlayEvent(115));
                break;
            case "media.control.switchAudioTrack": // 切换音轨
                LogUtils.d("LAiuiManager", "切换音轨");
                EventBus.getDefault().post(new PlayEvent(116));
                break;
            case "media.control.prev": // 上一首
                LogUtils.d("LAiuiManager", "上一首");
                EventBus.getDefault().post(new PlayEvent(3));
                break;
            case "media.control.next": // 下一首
                LogUtils.d("LAiuiManager", "下一首");
                EventBus.getDefault().post(new PlayEvent(4));
                break;
            case "media.control.shuffle": // 随机播放
                LogUtils.d("LAiuiManager", "随机播放");
                break;
            case "media.control.restart": // 重唱
                LogUtils.d("LAiuiManager", "重唱");
                EventBus.getDefault().post(new PlayEvent(9));
                break;
            case "list.ope.nextPage": // 下一页
                LogUtils.d("LAiuiManager", "下一页");
                EventBus.getDefault().post(new PlayEvent(8));
                break;
            case "list.ope.prevPage": // 上一页
                LogUtils.d("LAiuiManager", "上一页");
                EventBus.getDefault().post(new PlayEvent(7));
                break;
            case "list.ope.closePage": // 关闭页面
                LogUtils.d("LAiuiManager", "关闭页面");
                EventBus.getDefault().post(new PlayEvent(127));
                break;
            case "list.ope.order": // 点第几首
                // The position is read as an Integer, so data such as {"position":3} posts
                // NumberSelectEvent(3); empty data posts nothing.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = JSON.parseObject(data);
                    Integer n = json.getInteger("position");
                    LogUtils.d("LAiuiManager", "点歌第几首: " + n);
                    EventBus.getDefault().post(new NumberSelectEvent(n));
                }
                break;
            case "media.control.forward": // 快进
                LogUtils.d("LAiuiManager", "快进");
                break;
            case "media.control.rewind": // 快退
                LogUtils.d("LAiuiManager", "快退");
                break;
            case "media.control.faster": // 速度快一点
                LogUtils.d("LAiuiManager", "速度快一点");
                EventBus.getDefault().post(new PlayEvent(120));
                break;
            case "media.control.slower": // 速度慢一点
                LogUtils.d("LAiuiManager", "速度慢一点");
                EventBus.getDefault().post(new PlayEvent(121));
                break;
            case "media.control.voiceOff": // 伴唱
                LogUtils.d("LAiuiManager", "伴唱");
                break;
            case "media.control.voiceOn": // 原唱
                LogUtils.d("LAiuiManager", "原唱");
                break;
            case "media.control.repeatOne": // 单曲循环
                LogUtils.d("LAiuiManager", "单曲循环");
                EventBus.getDefault().post(new PlayEvent(114));
                break;
            case "media.control.repeatAll": // 列表循环
                LogUtils.d("LAiuiManager", "列表循环");
                EventBus.getDefault().post(new PlayEvent(113));
                break;
            case "list.show.song": // 歌名点歌
                LogUtils.d("LAiuiManager", "歌名点歌");
                break;
            case "list.show.singer": // 歌星点歌
                LogUtils.d("LAiuiManager", "歌星点歌");
                break;
            case "list.show.tiktokSong": // 抖音神曲
                LogUtils.d("LAiuiManager", "抖音神曲");
                break;
            case "list.show.topic": // 主题点歌
                LogUtils.d("LAiuiManager", "主题点歌");
                break;
            case "list.show.language": // 语种点歌
                LogUtils.d("LAiuiManager", "语种点歌");
                break;
            case "list.show.variety": // 综艺点歌
                LogUtils.d("LAiuiManager", "综艺点歌");
                break;
            case "list.show.download": // 我的下载
                LogUtils.d("LAiuiManager", "我的下载");
                EventBus.getDefault().post(new VoiceEvent(122));
                break;
            // Both favourites names share this case and post VoiceEvent(106).
            case "list.show.favorites": // 我的收藏
            case "list.show.favoriteSong":
                LogUtils.d("LAiuiManager", "我的收藏");
                EventBus.getDefault().post(new VoiceEvent(106));
                break;
            case "list.show.playlist": // 播放列表
                LogUtils.d("LAiuiManager", "播放列表");
                EventBus.getDefault().post(new PlayEvent(108));
                break;
            case "list.show.localSong": // 本地歌曲
                LogUtils.d("LAiuiManager", "本地歌曲");
                EventBus.getDefault().post(new PlayEvent(6));
                break;
            case "function.show.program": // 演出列表
                LogUtils.d("LAiuiManager", "演出列表");
                EventBus.getDefault().post(new VoiceEvent(107));
                break;
            case "function.show.musicScore": // 打开动态谱
                LogUtils.d("LAiuiManager", "打开动态谱");
                EventBus.getDefault().post(new VoiceEvent(100));
                break;
            case "function.show.imageScore": // 打开静态谱
                LogUtils.d("LAiuiManager", "打开静态谱");
                EventBus.getDefault().post(new VoiceEvent(101));
                break;
            case "function.show.examScore": // 打开考级谱
                LogUtils.d("LAiuiManager", "打开考级谱");
                EventBus.getDefault().post(new VoiceEvent(102));
                break;
            case "function.show.scoreCourse": // 曲谱教程
                LogUtils.d("LAiuiManager", "曲谱教程");
                EventBus.getDefault().post(new VoiceEvent(103));
                break;
            case "function.show.localScore": // 本地曲谱
                LogUtils.d("LAiuiManager", "本地曲谱");
                EventBus.getDefault().post(new VoiceEvent(104));
                break;
            case "function.search.song": // 搜歌
                // Singer and song are joined with a five-hash separator into one string, so
                // {"singer":"A","song":"B"} becomes "A#####B". A missing key puts the text null in
                // its place, as Java string concatenation does.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = JSON.parseObject(data);
                    String singer = json.getString("singer");
                    String song = json.getString("song");
                    LogUtils.d("LAiuiManager", "搜歌: " + singer + " " + song);
                    EventBus.getDefault().post(new MessageEvent(123, singer + "#####" + song));
                }
                break;
            case "function.search.score": // 搜索曲谱
                // name is declared here and reused by later cases, since the whole switch is one
                // scope. The score, image-score and music-score searches post MessageEvent codes
                // 123, 125 and 124 with the name as text. Code 123 is also the one
                // function.search.song uses for its joined singer and song string.
                String name = JSON.parseObject(data).getString("name");
                LogUtils.d("LAiuiManager", "搜索曲谱 ->" + name);
                EventBus.getDefault().post(new MessageEvent(123, name));
                break;
            case "function.search.imageScore": // 搜索静态谱
                name = JSON.parseObject(data).getString("name");
                LogUtils.d("LAiuiManager", "搜索静态谱 " + name);
                EventBus.getDefault().post(new MessageEvent(125, name));
                break;
            case "function.search.musicScore": // 搜索动态谱
                name = JSON.parseObject(data).getString("name");
                LogUtils.d("LAiuiManager", "搜索动态谱 ->" + name);
                EventBus.getDefault().post(new MessageEvent(124, name));
                break;
            case "function.search.scoreCourse": // 搜索曲谱教程
                // Passes the type field rather than a name.
                String type = JSON.parseObject(data).getString("type");
                LogUtils.d("LAiuiManager", "搜索曲谱教程 " + type);
                EventBus.getDefault().post(new MessageEvent(126, type));
                break;
            case "function.favorite.score": // 收藏曲谱
                LogUtils.d("LAiuiManager", "收藏曲谱");
                EventBus.getDefault().post(new VoiceEvent(109));
                break;
            case "function.download.score": // 下载曲谱
                LogUtils.d("LAiuiManager", "下载曲谱");
                EventBus.getDefault().post(new VoiceEvent(110));
                break;
            case "function.sync.song": // 同步歌曲
                LogUtils.d("LAiuiManager", "同步歌曲");
                break;
            case "function.sync.score": // 同步曲谱
                LogUtils.d("LAiuiManager", "同步曲谱");
                EventBus.getDefault().post(new VoiceEvent(119));
                break;
            case "function.enable.function": // 开启功能
                // This case runs even while commands are disabled, because onCommand exempts this
                // name; the function field is logged and passed on.
                name = JSON.parseObject(data).getString("function");
                LogUtils.d("LAiuiManager", "enableName: " + name);
                setFunctionEnabled(true, name);
                break;
            case "function.disable.function": // 关闭功能
                name = JSON.parseObject(data).getString("function");
                LogUtils.d("LAiuiManager", "enableName: " + name);
                setFunctionEnabled(false, name);
                break;
            default:
                break;
        }
    }

    public final void setFunctionEnabled(boolean enable, String name) {
        // This one switch gates both onCommand and onMPCommand.
        commandEnabled = enable;
    }

    public final void onMPCommand(String command) {
        LogUtils.d("LAiuiManager", "Receive MPCommand: " + command);
        // Unlike onCommand, there is no exempt name here: while commandEnabled is false, every MP
        // command is logged and then dropped.
        if (!commandEnabled) {
            return;
        }
        dispatchMPCommand(command);
    }

    public final void dispatchMPCommand(String command) {
        LogUtils.d("LAiuiManager", "handleMPCommand: " + command);
    }
}
