/*
 * Defines the command identifiers as string constants. Each value has three dot-separated
 * segments: a category (media, function, volume or list), an action such as control, show, search
 * or adjust, and a target such as play or fullscreen. The class has no behaviour. Any code that
 * matches on these values depends on the exact text, including letter case, so renaming a constant
 * is harmless but changing a literal is not.
 */
package com.galralor.lancy.ai.constants;

/**
 * Every field is a static final String set from a literal, which makes it a compile-time constant.
 * javac copies such constants into each class that references them, so an edited value reaches
 * those classes only after they are recompiled.
 */
public class CommandConstants {


    // 媒体控制
    public static final String MEDIA_CONTROL_PLAY = "media.control.play";
    /**
     * In the media.control group the last segment names the player action, and most of these equal
     * a MPCommandConstants.Key value, for example prev and Key.PREV.
     */
    public static final String MEDIA_CONTROL_PREV = "media.control.prev";
    public static final String MEDIA_CONTROL_NEXT = "media.control.next";
    public static final String MEDIA_CONTROL_PAUSE = "media.control.pause";
    public static final String MEDIA_CONTROL_RESTART = "media.control.restart";
    /**
     * String.equals is case-sensitive, so "media.control.switchaudiotrack" would not match this
     * camelCase value.
     */
    public static final String MEDIA_CONTROL_SWITCH_AUDIO_TRACK = "media.control.switchAudioTrack";
    public static final String MEDIA_CONTROL_PLAY_PAUSE = "media.control.playPause";
    /**
     * forward and rewind are the only targets in this media group with no matching value in
     * MPCommandConstants.Key.
     */
    public static final String MEDIA_CONTROL_FORWARD = "media.control.forward";
    public static final String MEDIA_CONTROL_REWIND = "media.control.rewind";
    public static final String MEDIA_CONTROL_SLOWER             = "media.control.slower";
    public static final String MEDIA_CONTROL_FASTER             = "media.control.faster";
    /**
     * voiceOnOff is its own identifier, not a joining of voiceOn and voiceOff, so a matcher has to
     * list all three separately.
     */
    public static final String MEDIA_CONTROL_VOICE_ON           = "media.control.voiceOn";
    public static final String MEDIA_CONTROL_VOICE_OFF          = "media.control.voiceOff";
    public static final String MEDIA_CONTROL_VOICE_ON_OFF       = "media.control.voiceOnOff";
    /**
     * The playback-order values inOrder, repeatOne, repeatAll and shuffle share the media.control
     * prefix with play and pause, so the prefix alone does not tell mode changes apart from
     * transport actions.
     */
    public static final String MEDIA_CONTROL_IN_ORDER           = "media.control.inOrder";
    public static final String MEDIA_CONTROL_REPEAT_ONE         = "media.control.repeatOne";
    public static final String MEDIA_CONTROL_REPEAT_ALL         = "media.control.repeatAll";
    public static final String MEDIA_CONTROL_SHUFFLE            = "media.control.shuffle";

    // 功能控制
    public static final String FUNCTION_SCAN_CODE               = "function.scan.code";
    /**
     * Unlike the media group, the verb here is the middle segment and the target is last. enter,
     * exit and toggle match Func values, and fullscreen matches Key.FULLSCREEN.
     */
    public static final String FUNCTION_ENTER_FULLSCREEN        = "function.enter.fullscreen";
    public static final String FUNCTION_EXIT_FULLSCREEN         = "function.exit.fullscreen";
    public static final String FUNCTION_TOGGLE_FULLSCREEN       = "function.toggle.fullscreen";

    /**
     * The middle segments start and stop are not MPCommandConstants.Func values, and the target
     * uses the mixed-case spelling offLineWakeUp.
     */
    public static final String FUNCTION_START_OFFLINEWAKEUP     = "function.start.offLineWakeUp";
    // 关闭离线语音唤醒
    public static final String FUNCTION_STOP_OFFLINEWAKEUP      = "function.stop.offLineWakeUp";

    // 功能列表开关
    public static final String FUNCTION_ENABLE_FUNCTION         = "function.enable.function";
    /**
     * The category and target are both "function", so splitting "function.disable.function" on
     * dots gives three parts whose first and last are equal.
     */
    public static final String FUNCTION_DISABLE_FUNCTION        = "function.disable.function";

    // 蓝牙
    public static final String FUNCTION_ENTER_BLUETOOTH_MODE    = "function.enter.bluetoothMode";
    /**
     * Entering uses the target bluetoothMode while disconnecting uses bluetooth, so the two
     * commands line up with two different Key values, BLUETOOTH_MODE and BLUETOOTH.
     */
    public static final String FUNCTION_DISCONNECT_BLUETOOTH    = "function.disconnect.bluetooth";

    /**
     * Middle segments in this block vary: search, play, show and sync are Func values, while
     * launch and update are not.
     */
    public static final String FUNCTION_SEARCH_SONG = "function.search.song";
    public static final String FUNCTION_LAUNCH_KTV = "function.launch.ktv";
    public static final String FUNCTION_LAUNCH_DSP = "function.launch.dsp";
    public static final String FUNCTION_LAUNCH_VOD = "function.launch.vod";
    public static final String FUNCTION_LAUNCH_TVLIVE = "function.launch.tvlive";
    public static final String FUNCTION_SEARCH_SCORE = "function.search.score";
    /**
     * The targets nextChannel and prevChannel are distinct strings from the bare next and prev
     * used by media.control.next and media.control.prev.
     */
    public static final String FUNCTION_PLAY_NEXTCHANNEL = "function.play.nextChannel";
    public static final String FUNCTION_PLAY_PREVCHANNEL = "function.play.prevChannel";
    /**
     * The target promptTone equals MPCommandConstants.Key.PROMPT_TONE.
     */
    public static final String FUNCTION_PLAY_PROMPT_TONE = "function.play.promptTone";
    public static final String FUNCTION_UPDATE_SONG = "function.update.song";
    public static final String FUNCTION_SEARCH_DANCE = "function.search.dance";
    public static final String FUNCTION_SHOW_HOME_PAGE = "function.show.homePage";
    public static final String FUNCTION_SYNC_SONG = "function.sync.song";
    // 教学
    public static final String FUNCTION_SHOW_SCORE_COURSE = "function.show.scoreCourse";
    /**
     * show pairs with scoreCourse, musicScore, imageScore, localScore and examScore. search pairs
     * only with the first three, so localScore and examScore have no search command here.
     */
    public static final String FUNCTION_SHOW_MUSIC_SCORE = "function.show.musicScore";
    public static final String FUNCTION_SHOW_IMAGE_SCORE = "function.show.imageScore";
    public static final String FUNCTION_SHOW_LOCAL_SCORE = "function.show.localScore";
    public static final String FUNCTION_SHOW_EXAM_SCORE = "function.show.examScore";
    public static final String FUNCTION_SEARCH_IMAGE_SCORE = "function.search.imageScore";
    public static final String FUNCTION_SEARCH_SCORE_COURSE = "function.search.scoreCourse";
    public static final String FUNCTION_SEARCH_MUSIC_SCORE = "function.search.musicScore";
    /**
     * These three share the target score (Key.SCORE) and differ only in the middle segment.
     * favorite, download and sync all appear in MPCommandConstants.Func.
     */
    public static final String FUNCTION_FAVORITE_SCORE = "function.favorite.score";
    public static final String FUNCTION_DOWNLOAD_SCORE = "function.download.score";
    /**
     * The target program equals MPCommandConstants.Key.PROGRAM.
     */
    public static final String FUNCTION_SHOW_PROGRAM = "function.show.program";
    public static final String FUNCTION_SYNC_SCORE = "function.sync.score";

    // 调节音量
    public static final String VOLUME_ADJUST_UP        = "volume.adjust.up";
    /**
     * The volume category equals MPCommandConstants.Type.VOLUME. Each target here, and set below,
     * equals a Key value such as up or toggleMute, while the middle segment adjust is not a Func
     * value.
     */
    public static final String VOLUME_ADJUST_DOWN      = "volume.adjust.down";
    public static final String VOLUME_ADJUST_MUTE      = "volume.adjust.mute";
    public static final String VOLUME_ADJUST_UNMUTE    = "volume.adjust.unmute";
    public static final String VOLUME_ADJUST_MAX       = "volume.adjust.max";
    public static final String VOLUME_ADJUST_MIN       = "volume.adjust.min";
    /**
     * The target toggleMute is camelCase, unlike the all-lowercase mute and unmute.
     */
    public static final String VOLUME_ADJUST_TOGGLEMUTE = "volume.adjust.toggleMute";
    // 设置具体某个音量
    public static final String VOLUME_ADJUST_SET       = "volume.adjust.set";

    // 列表的的操作
    public static final String LIST_OPE_SELECT        = "list.ope.select";
    /**
     * All list operations share the prefix list.ope. Only the target segment says which operation
     * is meant.
     */
    public static final String LIST_OPE_PREV_PAGE     = "list.ope.prevPage";
    public static final String LIST_OPE_NEXT_PAGE     = "list.ope.nextPage";
    public static final String LIST_OPE_CLOSE_PAGE     = "list.ope.closePage";
    public static final String LIST_OPE_FAVORITE      = "list.ope.favorite";
    public static final String LIST_OPE_DELETE        = "list.ope.delete";
    /**
     * top and order appear in MPCommandConstants as Func values, but here they sit in the target
     * position.
     */
    public static final String LIST_OPE_TOP           = "list.ope.top";
    public static final String LIST_OPE_ORDER         = "list.ope.order";

    // 显示列表
    public static final String LIST_SHOW_SONG                   = "list.show.song";
    /**
     * The category list is not one of the MPCommandConstants.Type values. The middle segment show
     * equals Func.SHOW.
     */
    public static final String LIST_SHOW_NEW_SONG               = "list.show.newSong";
    public static final String LIST_SHOW_HOT_SONG               = "list.show.hotSong";
    public static final String LIST_SHOW_HOT_AND_NEW_SONG       = "list.show.hotAndNewSong";
    public static final String LIST_SHOW_SINGER                 = "list.show.singer";
    /**
     * favorites and favoriteSong are distinct values. A startsWith check on "list.show.favorite"
     * would match both, so matching has to be exact.
     */
    public static final String LIST_SHOW_FAVORITES              = "list.show.favorites";
    public static final String LIST_SHOW_PLAYLIST               = "list.show.playlist";
    /**
     * orderSong and favoriteSong are singular, while Key.ORDER_SONGS and Key.FAVORITE_SONGS are
     * plural, so the targets do not equal those keys.
     */
    public static final String LIST_SHOW_ORDER_SONG             = "list.show.orderSong";
    public static final String LIST_SHOW_LOCAL_SONG             = "list.show.localSong";
    public static final String LIST_SHOW_FAVORITE_SONG          = "list.show.favoriteSong";
    public static final String LIST_SHOW_FINISHED_SONG          = "list.show.finishedSong";
    public static final String LIST_SHOW_FREQUENT_SONG          = "list.show.frequentSong";
    public static final String LIST_SHOW_DOWNLOAD               = "list.show.download";
    /**
     * From here the list.show values are dance, exercise and other content categories. They are
     * told apart only by their last segment.
     */
    public static final String LIST_SHOW_EXCHANGE_DANCE          = "list.show.exchangeDance";
    public static final String LIST_SHOW_LATIN_DANCE             = "list.show.latinDance";
    public static final String LIST_SHOW_MODERN_DANCE            = "list.show.modernDance";
    public static final String LIST_SHOW_CLASSICAL_DANCE         = "list.show.classicalDance";
    public static final String LIST_SHOW_NATIONAL_DANCE          = "list.show.nationalDance";
    public static final String LIST_SHOW_JITTEBUG                = "list.show.jittebug";
    public static final String LIST_SHOW_TIKTOK_SONG             = "list.show.tiktokSong";
    public static final String LIST_SHOW_TOPIC                   = "list.show.topic";
    public static final String LIST_SHOW_DANCE_ACTIVITIES        = "list.show.danceActivities";
    public static final String LIST_SHOW_RECOMMEND_DANCE              = "list.show.recommendDance";
    /**
     * The spacing before the equals signs lies outside the literals, so uneven alignment in this
     * block does not change any value.
     */
    public static final String LIST_SHOW_LANGUAGE                     = "list.show.language";
    public static final String LIST_SHOW_SHUFFLE_DANCE                = "list.show.shuffleDance";
    public static final String LIST_SHOW_JIAMUSI_DANCE                = "list.show.jiamusiDance";
    public static final String LIST_SHOW_FOLK_DANCE                   = "list.show.folkDance";
    public static final String LIST_SHOW_CHACHA_DANCE                 = "list.show.chachaDance";
    public static final String LIST_SHOW_SQUARE_DANCE                 = "list.show.squareDance";
    public static final String LIST_SHOW_BELLY_DANCE                  = "list.show.bellyDance";
    public static final String LIST_SHOW_TIBETAN_DANCE                = "list.show.tibetanDance";
    public static final String LIST_SHOW_DANCE_DAREN                  = "list.show.danceDaren";
    public static final String LIST_SHOW_GOLD_TEACHERS                = "list.show.goldTeachers";
    public static final String LIST_SHOW_VARIETY                      = "list.show.variety";
    /**
     * The health and exercise lists share the list.show prefix with the dance lists, so no segment
     * marks them as a separate group.
     */
    public static final String LIST_SHOW_HEALTH_VIDEO                 = "list.show.healthVideo";
    public static final String LIST_SHOW_HEALTH_EXERCISES             = "list.show.healthExercises";
    public static final String LIST_SHOW_SETTING_UP_EXERCISE          = "list.show.settingUpExercise";
    public static final String LIST_SHOW_SLIMNASTICS                  = "list.show.slimnastics";
    public static final String LIST_SHOW_TAICHI                       = "list.show.taiChi";
    public static final String LIST_SHOW_YOGA                         = "list.show.yoga";
    public static final String LIST_SHOW_EXCLUSIVE_DANCE         = "list.show.exclusiveDance"; // 独家舞蹈
    public static final String LIST_SHOW_SOCIAL_DANCE                 = "list.show.socialDance"; // 交谊舞
}
