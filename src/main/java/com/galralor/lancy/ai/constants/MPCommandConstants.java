/*
 * Holds three nested groups of string constants: Type values, Func values (the Func part of a
 * command topic) and Key values (the Key part). The same literal can appear in more than one
 * group: "play", "set" and "reset" are each both a Func and a Key value. A string's role therefore
 * comes from the position it is read in, not from its text alone.
 */
package com.galralor.lancy.ai.constants;

/**
 * The outer class declares no fields of its own. Values are reached through a nested class, as in
 * MPCommandConstants.Key.PLAY.
 */
public class MPCommandConstants {

    // 命令注册type
    public static final class Type {
        /**
         * media, function and volume are also first segments of CommandConstants values. dsp and
         * ktv appear there only as targets of function.launch.*.
         */
        public static final String DSP = "dsp";
        public static final String KTV = "ktv";
        public static final String GLOBAL = "global";
        public static final String MEDIA = "media"; // player命令
        public static final String REMOTER = "remoter";
        public static final String VOICE = "voice";
        public static final String FUNCTION = "function";
        public static final String VOLUME = "volume";
    }

    // 命令Topic中的Func部分
    public static final class Func {
        /**
         * control, show, search, enter, exit, toggle, play, sync, download and disconnect match
         * middle segments of CommandConstants values, while top, order, favorite and delete also
         * appear there as targets.
         */
        public static final String CONTROL = "control";
        public static final String QUERY = "query";
        public static final String SET = "set";
        public static final String RESET = "reset";
        public static final String ADD = "add";
        public static final String LIST = "list";
        public static final String SEARCH = "search";
        public static final String SHOW = "show";
        public static final String ENTER = "enter";
        public static final String EXIT = "exit";
        public static final String TOP = "top";
        public static final String ORDER = "order";
        public static final String PLAY = "play";
        public static final String BINDING = "binding";
        public static final String TOGGLE = "toggle";
        public static final String CLEAR = "clear";
        public static final String DELETE = "delete";
        public static final String FAVORITE = "favorite";
        public static final String VERSION = "version";
        public static final String DISCONNECT = "disconnect";
        /**
         * handShake is camelCase, and matching with String.equals would reject "handshake".
         */
        public static final String HANDSHAKE = "handShake";
        public static final String DOWNLOAD = "download";
        public static final String SYNC = "sync";
    }

    // 命令Topic中的Key部分
    public static final class Key {
        public static final String ALL = "all"; // 所有
        public static final String REMOTELY_ADJUSTABLE_ITEMS = "remotelyAdjustableItems";

        public static final String PROGRAM = "program";

        /**
         * mic and music each have bass, mid and treble keys. MIC_MIDDLE and MUSIC_MIDDLE hold
         * "micMid" and "musicMid", so the value, not the constant name, is what has to match.
         */
        public static final String MIC_ECHO = "micEcho";
        public static final String MIC_BASS = "micBass";
        public static final String MIC_EFFECT = "micEffect";
        /**
         * Singular and plural forms are separate keys, for example micEffect and micEffectItems;
         * musicEQMode/musicEQModes, otherItem/otherItems and promptTone/promptTones follow the
         * same pattern.
         */
        public static final String MIC_EFFECTITEMS = "micEffectItems";
        public static final String MUSIC_EFFECT = "musicEffect";
        public static final String MUSIC_EFFECTITEMS = "musicEffectItems";
        public static final String MIC_REVERB = "micReverb";
        public static final String MIC_MIDDLE = "micMid";
        public static final String MIC_TREBLE = "micTreble";
        public static final String MUSIC_MIDDLE = "musicMid";
        public static final String MUSIC_TREBLE = "musicTreble";
        public static final String MUSIC_BASS = "musicBass";
        public static final String MIC_VOLUME = "micVolume";
        public static final String MIC_PRIORITY = "micPriority";
        /**
         * These four equal the targets of the media.control playback-order values in
         * CommandConstants.
         */
        public static final String IN_ORDER = "inOrder"; // 顺序播放
        public static final String SHUFFLE = "shuffle"; //随机播放
        public static final String REPEAT_ONE = "repeatOne"; // 单曲循环
        public static final String REPEAT_ALL = "repeatAll"; // 列表循环
        public static final String NEXT = "next"; //下一曲
        public static final String PREV = "prev"; //上一曲

        /**
         * Overall, accompaniment and microphone live volumes are three separate keys rather than
         * one key with a parameter.
         */
        public static final String LIVE_VOLUME = "liveVolume"; //整体调节
        public static final String LIVE_MUSIC_VOLUME = "liveMusicVolume"; //伴唱
        public static final String LIVE_MIC_VOLUME = "liveMicVolume"; //话筒
        public static final String LIVE_MIC_DRY_WET = "liveMicDryWet";
        /**
         * paMute and paUnmute are different strings from mute and unmute and do not match them.
         */
        public static final String PA_MUTE = "paMute";
        public static final String PA_UNMUTE = "paUnmute";
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";

        public static final String PLAYLIST = "playlist";
        /**
         * Four keys begin with musicEQ, so prefix matching would take in all of them. Only exact
         * comparison keeps them apart.
         */
        public static final String MUSIC_EQ_MODE = "musicEQMode";
        public static final String MUSIC_EQ_MODES = "musicEQModes";
        public static final String MUSIC_EQ_STATE = "musicEQState";
        public static final String MUSIC_EQ = "musicEQ";
        public static final String PLAY = "play";
        public static final String PAUSE = "pause";
        public static final String PLAY_PAUSE = "playPause";
        public static final String SLOWER = "slower";
        public static final String FASTER = "faster";
        public static final String VOICE_ON = "voiceOn";
        public static final String VOICE_OFF = "voiceOff";
        public static final String VOICE_ON_OFF = "voiceOnOff";
        public static final String RESTART = "restart";
        /**
         * RESET, and SET below, hold the same text as Func.RESET and Func.SET.
         */
        public static final String RESET = "reset";
        public static final String SWITCH_AUDIO_TRACK = "switchAudioTrack";
        /**
         * up, down, unmute, mute, toggleMute, min and max equal the targets of the volume.adjust.*
         * values in CommandConstants.
         */
        public static final String UP = "up";
        public static final String DOWN = "down";
        public static final String UNMUTE = "unmute";
        public static final String MUTE = "mute";
        public static final String TOGGLE_MUTE = "toggleMute";
        public static final String MIN = "min";
        public static final String MAX = "max";
        public static final String SET = "set";
        public static final String GUITAR_VOLUME = "guitarVolume";

        // 删除
        public static final String LOCAL_SONGS = "localSongs"; // 删除/清空本地已下载歌曲
        /**
         * songs and localSongs are distinct keys, and neither is a prefix of the other.
         */
        public static final String SONGS = "songs"; // 删除/清空列表

        // 蓝牙
        public static final String BLUETOOTH_MODE = "bluetoothMode"; // 进入/退出蓝牙模式
        /**
         * bluetooth and bluetoothMode are separate keys that match the two Bluetooth targets in
         * CommandConstants.
         */
        public static final String BLUETOOTH = "bluetooth";
        /**
         * orderSongs and favoriteSongs are plural, unlike the singular targets in
         * list.show.orderSong and list.show.favoriteSong.
         */
        public static final String ORDER_SONGS = "orderSongs";
        public static final String FAVORITE_SONGS = "favoriteSongs"; //收藏歌曲
        public static final String FULLSCREEN = "fullscreen"; // 全屏
        public static final String HOME_PAGE = "homePage"; // 首页

        // 教学
        public static final String SCORE_COURSE = "scoreCourse";
        /**
         * musicScore, imageScore, localScore and examScore, like scoreCourse above, equal the
         * targets of the function.show.* teaching values in CommandConstants.
         */
        public static final String MUSIC_SCORE = "musicScore";
        public static final String IMAGE_SCORE = "imageScore";
        public static final String LOCAL_SCORE = "localScore";
        public static final String EXAM_SCORE = "examScore";
        public static final String OTHER_ITEM = "otherItem";
        public static final String OTHER_ITEMS = "otherItems";
        public static final String SINGERS = "singers";
        public static final String PLAYLIST_DETAILS = "playlistDetails";
        /**
         * score equals the shared target of function.favorite.score, function.download.score and
         * function.sync.score.
         */
        public static final String SCORE = "score";
        /**
         * promptTone equals the target of function.play.promptTone, while promptTones is a
         * separate plural key.
         */
        public static final String PROMPT_TONE = "promptTone";
        public static final String PROMPT_TONES = "promptTones";
    }

}
